/*
 * Lays out the invite body as a two-tab pill row above the selected tab's section, as a composable
 * function object that receives PaddingValues. Tab index and state are fixed per instance. Tapping
 * a tab only reports its index through onTabSelected, so the view switches only when the caller
 * builds this again with the new tab. Tab 0 passes state and the generate, copy, share and QR
 * callbacks to the QR section. Tab 1 passes state and the scan callbacks to the paste-code
 * section.
 */
package app.invite

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sylisec.omniiasec.R
import app.calls.ChatScreens
import app.contact.AddContactUiState
import app.ui.theme.AppColors

class InviteTabsContent(
    private val tab: Int,
    private val state: AddContactUiState,
    private val onGenerateClick: () -> Unit,
    private val onCopyClick: (String) -> Unit,
    private val onShareClick: (String) -> Unit,
    private val onQrAction: (Any?) -> Unit,
    private val onScanResult: (String) -> Unit,
    private val onScanAction: () -> Unit,
    private val onAddContact: () -> Unit,
    private val onTabSelected: (Int) -> Unit,
) : @Composable (PaddingValues) -> Unit {

    @Composable
    override fun invoke(padding: PaddingValues) {
        // Applying the incoming padding first keeps the content inside the space the caller
        // leaves.
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            // A 24 dp corner on a 48 dp row makes both ends fully round, and clip comes before
            // background so the fill is rounded too.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .height(48.dp)
                    .clip(RoundedCornerShape(24.dp))
                    .background(AppColors.TabRowBackground)
            ) {
                // Weight 1f on each tab splits the row evenly, and the boolean marks the tab that
                // matches the current index.
                ChatScreens.StatusText(
                    stringResource(R.string.invite_tab_my_qr),
                    tab == 0,
                    Modifier.weight(1f),
                    { onTabSelected(0) },
                )
                ChatScreens.StatusText(
                    stringResource(R.string.invite_tab_scan),
                    tab == 1,
                    Modifier.weight(1f),
                    { onTabSelected(1) },
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            // A tab value other than 0 or 1 leaves only the tab row and spacer.
            when (tab) {
                0 ->
                    ChatScreens.QrInviteSection(
                        state,
                        onGenerateClick,
                        onCopyClick = onCopyClick,
                        onShareClick = onShareClick,
                        onValidityChange = onQrAction,
                    )
                1 ->
                    ChatScreens.PasteCodeSection(
                        state,
                        onScanResult,
                        onScan = onScanAction,
                    )
            }
        }
    }
}
