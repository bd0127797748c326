package a

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.nav.OptionItem

/**
 * Composables of R8's facade a.CallManager. Only [OptionPicker] is written here, from its one
 * caller (app.ui.panic.ComposeContentRenderer case 1); the original body is not in the tree.
 */
object CallManager {

    /**
     * One row per option (its icon, its label and a radio button), the one whose key is
     * [selectedKey] marked. A tap on a row hands that option's key to [onSelect]. A guess from the
     * call site: the original layout is not in the tree.
     */
    @Composable
    fun OptionPicker(items: List<OptionItem>, selectedKey: String, onSelect: (Any?) -> Unit, modifier: Modifier?) {
        Column(modifier = modifier ?: Modifier) {
            for (item in items) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onSelect(item.key) }
                        .padding(vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(imageVector = item.icon, contentDescription = null)
                    Text(text = item.label, modifier = Modifier.weight(1f))
                    RadioButton(selected = item.key == selectedKey, onClick = { onSelect(item.key) })
                }
            }
        }
    }
}
