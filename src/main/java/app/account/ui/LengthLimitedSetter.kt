/*
 * Stores text in the state only if it has at most 64 characters; longer text is dropped and the
 * old value stays.
 */
package app.account.ui

import androidx.compose.runtime.MutableState as y0_2

class LengthLimitedSetter(val state: y0_2<String>, val kind: Int) : (String) -> Unit {
    override fun invoke(text: String) {
        when (kind) {
            0 -> if (text.length <= 64) state.value = text
            else -> if (text.length <= 64) state.value = text
        }
    }
}
