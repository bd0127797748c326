/*
 * Appends entered text to a string state up to a length limit, clearing a flag on every call; both
 * kinds behave the same.
 */
package app.ui.panic

import androidx.compose.runtime.MutableState as y0_2

class DigitAppender(
    private val maxLength: Int,
    private val flagState: y0_2<Boolean>,
    private val textState: y0_2<String>,
    private val kind: Int
) : Function1<String, Unit> {

    override fun invoke(value: String) {
        when (kind) {
            0 -> {
                // The flag is cleared even when the input is refused.
                flagState.value = false
                if (textState.value.length < maxLength) {
                    textState.value += value
                }
            }
            else -> {
                flagState.value = false
                if (textState.value.length < maxLength) {
                    textState.value += value
                }
            }
        }
    }
}
