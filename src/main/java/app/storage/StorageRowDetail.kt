/*
 * Shows the storage total and two buttons in one lazy-list item. invoke lays out the total from
 * state.totalBytes, then a clear button and a delete button that only set clearDialog or
 * purgeDialog to true. The dialogs themselves are drawn by whatever code reads those
 * MutableStates. The button labels come from StorageSectionRenderer's clearButton and purgeButton
 * lambdas.
 */
package app.storage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.storage2.StorageUiState
import app.ui.theme.AppColors
import app.ui.theme.AppTypography
import com.sylisec.omniiasec.R
import ui.compose.runComposable
import ui.compose.composableAs

/**
 * The maintenance row of the storage screen (kind 1), under the maintenance header: the total space
 * used, then the clear button, which opens the clear dialog (clearDialog), and the delete button,
 * which opens the large-files dialog (purgeDialog).
 */
class StorageRowDetail(
    private val clearDialog: MutableState<Any?>,
    private val state: StorageUiState,
    private val purgeDialog: MutableState<Any?>,
    private val kind: Int,
) : (LazyItemScope, Composer, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // As in StorageListContent, unchanged arguments and a skipping composer end the group
        // without rebuilding the row.
        if ((changed and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        runComposable(composer, 0) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The label and the formatted size are joined by one space. weight(1f) leaves both
                // buttons their natural width at the row's end.
                Text(
                    text = stringResource(R.string.storage_total) + " " + formatSize(state.totalBytes),
                    style = AppTypography.body,
                    color = AppColors.textPrimary,
                    modifier = Modifier.weight(1f),
                )
                // The click only sets the flag; nothing in this row ever sets it back to false.
                TextButton(
                    onClick = { clearDialog.value = true },
                    content = composableAs<@Composable RowScope.() -> Unit>(composableLambdaInstance(-1876512073, true, StorageSectionRenderer.clearButton)),
                )
                // Delete opens the large-files dialog the same way, through purgeDialog rather
                // than clearDialog.
                TextButton(
                    onClick = { purgeDialog.value = true },
                    content = composableAs<@Composable RowScope.() -> Unit>(composableLambdaInstance(-1876512074, true, StorageSectionRenderer.purgeButton)),
                )
            }
        }
    }
}
