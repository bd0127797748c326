package app.account.ui

import com.sylisec.omniiasec.R
import i2.d7_2
import app.ui.theme.ColorPalette
import app.ui.theme.TextStyles
import m2.r_2
import m2.v2_2

class PasswordHelperText(val kind: Int, val textState: v2_2<String?>) : (r_2, Int) -> Unit {
    override fun invoke(composer: r_2, changed: Int) {
        when (kind) {
            0 -> {
                if ((changed and 3) == 2 && composer.E()) {
                    composer.V()
                } else {
                    // Kind 0 renders nothing while the value is null and shows non-null text in
                    // colorSlotR.
                    if (textState.value != null) {
                        d7_2.b(
                            textState.value!!, null, ColorPalette.colorSlotR, 0L, null, null, null, 0L, null, 0L,
                            0, false, 0, 0, TextStyles.textStyleJ, composer, 384, 1572864, 65530
                        )
                    }
                }
            }
            else -> {
                if ((changed and 3) == 2 && composer.E()) {
                    composer.V()
                } else {
                    val value = textState.value
                    composer.b0(1175386102)
                    // Other kinds fall back to the helper resource when the value is null.
                    val text = value ?: s6.e_2.M(R.string.account_password_helper, composer)
                    composer.p(false)
                    // The color follows the value: colorSlotR when the value is present, and
                    // colorSlotG passed through h3.s_2.b(0.5f, …) for the fallback helper text.
                    d7_2.b(
                        text, null,
                        if (textState.value != null) ColorPalette.colorSlotR else h3.s_2.b(0.5f, ColorPalette.colorSlotG),
                        0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, TextStyles.textStyleJ, composer,
                        0, 1572864, 65530
                    )
                }
            }
        }
    }
}
