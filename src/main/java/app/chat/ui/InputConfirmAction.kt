package app.chat.ui

import androidx.compose.runtime.MutableState
import app.coroutines.TtlManager

/**
 * Kind 0: after a lifetime is chosen in the contact's dialog, reads the conversation's effective
 * lifetime again into the profile's state.
 */
class InputConfirmAction(
    val contactId: String,
    val ttl: MutableState<Any?>,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        ttl.value = TtlManager.getEffectiveTtl(contactId)
    }
}
