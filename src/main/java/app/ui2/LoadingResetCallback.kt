/*
 * Forwards a chosen value to onResult and sets the loading flag to false. Each mode first casts
 * the value to the type it expects: set, list, call policy, contact or string. A wrong type
 * therefore throws before the flag changes.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import calls.NiveauAppel as CallPolicy
import com.cyvofen.govchat.core.model.ContactUI

class LoadingResetCallback(
    private val onResult: (Any?) -> Unit,
    private val loading: MutableState<Boolean>,
    private val mode: Int
) : (Any?) -> Unit {

    // Passes the picked value on and resets the state flag
    override fun invoke(arg: Any?) {
        when (mode) {
            0 -> {
                onResult(arg as Set<*>)
                loading.value = false
            }
            1 -> {
                onResult(arg as List<*>)
                loading.value = false
            }
            2 -> {
                onResult(arg as CallPolicy)
                loading.value = false
            }
            3 -> {
                // Modes 3 and 4 clear the flag before forwarding, and they pass only the contact's
                // id rather than the contact itself.
                loading.value = false
                onResult((arg as ContactUI).id)
            }
            4 -> {
                loading.value = false
                onResult((arg as ContactUI).id)
            }
            else -> {
                onResult(arg as String)
                loading.value = false
            }
        }
    }
}
