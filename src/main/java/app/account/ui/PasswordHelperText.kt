package app.account.ui

import com.sylisec.omniiasec.R
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import ui.compose.runComposable
import app.ui.theme.ColorPalette
import app.ui.theme.TextStyles
import androidx.compose.runtime.Composer as r_2
import androidx.compose.runtime.State as v2_2

class PasswordHelperText(val kind: Int, val textState: v2_2<String?>) : (r_2, Int) -> Unit {
    override fun invoke(composer: r_2, changed: Int) {
        when (kind) {
            0 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Kind 0 renders nothing while the value is null and shows non-null text in
                    // colorSlotR.
                    if (textState.value != null) {
                        runComposable(composer, 0) {
                            Text(textState.value!!, color = Color(ColorPalette.colorSlotR.toULong()), style = TextStyles.textStyleJ)
                        }
                    }
                }
            }
            else -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val value = textState.value
                    composer.startReplaceGroup(1175386102)
                    // Other kinds fall back to the helper resource when the value is null (read in the
                    // Text call below).
                    val text = value
                    composer.endReplaceGroup()
                    // The color follows the value: colorSlotR when the value is present, and
                    // colorSlotG at half alpha for the fallback helper text.
                    runComposable(composer, 0) {
                        Text(
                            text ?: stringResource(R.string.account_password_helper),
                            color = if (textState.value != null) Color(ColorPalette.colorSlotR.toULong()) else Color(ColorPalette.colorSlotG.toULong()).copy(alpha = 0.5f),
                            style = TextStyles.textStyleJ,
                        )
                    }
                }
            }
        }
    }
}
