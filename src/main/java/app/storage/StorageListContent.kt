/*
 * Lists each contact's share of storage as tappable rows inside one lazy-list item. invoke reads
 * state.contactStorageList and draws one row per contact, with the name on the left and
 * formatSize(totalBytes) on the right. A tap passes the contact's id and name to onItemClick. The
 * rows come from the state captured at construction, so a changed list needs a new instance.
 */
package app.storage

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.storage2.StorageUiState
import app.ui.theme.AppColors
import app.ui.theme.AppTypography
import ui.compose.runComposable

/**
 * The rows under the storage screen's large-files header (kind 1): one row per contact of
 * state.contactStorageList, its name and the space its files take; a tap calls onItemClick with the
 * contact's id and name.
 */
class StorageListContent(
    private val state: StorageUiState,
    private val onItemClick: (Any?, Any?) -> Any?,
    private val kind: Int,
) : (LazyItemScope, Composer, Int) -> Unit {

    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // When the changed flags report nothing new and the composer allows skipping, the previous
        // output is kept and no row is rebuilt.
        if ((changed and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        runComposable(composer, 0) {
            Column(modifier = Modifier.fillMaxWidth()) {
                // An empty contactStorageList leaves an empty column with no placeholder text.
                for (contact in state.contactStorageList) {
                    // clickable comes before padding, so the padded area around the text also
                    // responds to taps.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onItemClick(contact.contactId, contact.contactName) }
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The weight on the name lets the size text keep its natural width. Long
                        // names are cut to one line with an ellipsis.
                        Text(
                            text = contact.contactName,
                            style = AppTypography.body,
                            color = AppColors.textPrimary,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.weight(1f),
                        )
                        Text(text = formatSize(contact.totalBytes), style = AppTypography.caption, color = AppColors.textSecondary)
                    }
                }
            }
        }
    }
}
