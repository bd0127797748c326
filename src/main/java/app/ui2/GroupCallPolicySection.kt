/*
 * Builds the call policy entry of the group details screen, with the mode fixed at construction
 * deciding the output. Mode 0 draws one setting row whose subtitle is the short label for the
 * group's current niveauAppel. Any other mode draws a setting group containing a new mode 0
 * instance, so the row logic lives in a single branch.
 */
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.group.GroupStateAction as MutableStateAction
import settings.OmniiaSettingGroup
import settings.SettingItem as SettingItemComposable
import app.ui.panic.PinDigitsButton
import com.cyvofen.govchat.core.model.GroupDetailsUiState
import com.sylisec.omniiasec.R

class GroupCallPolicySection(
    private val uiState: GroupDetailsUiState,
    private val callPolicyVisible: MutableState<Boolean>,
    private val mode: Int
) {

    // mode 0 renders the setting row, any other mode wraps it in a setting group
    @Composable
    operator fun invoke(scope: Any) {
        when (mode) {
            0 -> {
                val title = stringResource(R.string.group_call_policy_title)
                // The label resource id is looked up from uiState.niveauAppel on every
                // recomposition, so the subtitle follows the current policy.
                val subtitle = stringResource(PinDigitsButton.getShortLabelResId(uiState.niveauAppel))
                // Only the owner may open the call policy choice
                val onClick: (() -> Unit)? = if (uiState.isCurrentUserOwner) {
                    // remember keeps one handler instance, wrapping callPolicyVisible, across
                    // recompositions instead of allocating a new one each time.
                    remember { MutableStateAction(callPolicyVisible, 17) }
                } else {
                    null
                }
                SettingItemComposable(
                    title = title,
                    onClick = onClick,
                    subtitle = subtitle
                )
            }
            else -> {
                OmniiaSettingGroup {
                    // The setting group's receiver is passed as scope, but invoke never reads its
                    // scope argument.
                    GroupCallPolicySection(uiState, callPolicyVisible, 0)(this)
                }
            }
        }
    }
}
