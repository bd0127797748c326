package app.ui.panic

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The content of ComposeContentRenderer case 3's list (kind 2): one row per entry of [items], a tap
 * handing that entry to [onItemClick]. The entries' type and the row's layout are not in the tree,
 * so each row shows the entry's text.
 */
class ListItemsContent(
    private val kind: Int,
    private val onItemClick: (Any?) -> Any?,
    private val items: List<*>,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        scope.items(items.size) { index ->
            val item = items[index]
            Text(
                text = item.toString(),
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onItemClick(item) }
                    .padding(horizontal = 16.dp, vertical = 8.dp),
            )
        }
    }
}
