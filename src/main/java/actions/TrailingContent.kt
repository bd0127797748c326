package actions

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.security.SecurityUiState
import app.security.SecurityViewModel
import app.ui.avatar.toggleSwitch

/**
 * Trailing content of a setting row (the block of a composable lambda), chosen by [kind].
 * Kind 2 is the biometric row of the security settings: the app's switch, on while biometric
 * unlock is enabled; switching it flips the setting through the view model.
 */
class TrailingContent(
    private val viewModel: SecurityViewModel,
    private val context: Context,
    private val state: State<*>,
    private val kind: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        when (kind) {
            2 -> {
                composer.startReplaceGroup(-1469127950)
                val invalid = composer.changed(viewModel) or composer.changed(context)
                var onChange = composer.rememberedValue()
                if (invalid || onChange === Composer.Empty) {
                    onChange = { _: Boolean -> viewModel.toggleBiometric(context) }
                    composer.updateRememberedValue(onChange)
                }
                composer.endReplaceGroup()
                @Suppress("UNCHECKED_CAST")
                toggleSwitch((state.value as SecurityUiState).isBiometricEnabled, onChange as (Boolean) -> Unit, Modifier, composer, 0)
            }
        }
    }
}
