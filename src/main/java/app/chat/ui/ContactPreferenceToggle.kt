package app.chat.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import app.security3.TransferFlagStore
import app.ui.avatar.toggleSwitch

/**
 * The click of one of a contact's default rows: flips the default that state shows and stores it
 * for the contact. kind 0 is the view-once default, kind 1 the forward-locked default (the
 * transfer lock); state is the matching TransferFlagStore flow, collected.
 */
class ContactPreferenceToggle(
    val contactKey: String,
    val state: State<Boolean>,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        val enabled = !state.value
        when (kind) {
            0 -> TransferFlagStore.setViewOnce(contactKey, enabled)
            else -> TransferFlagStore.setTransferLock(contactKey, enabled)
        }
    }
}

/** The switch at the end of the same row; a change flips the default as a click on the row does. */
class ContactPreferenceSwitch(
    val contactKey: String,
    val state: State<Boolean>,
    val kind: Int
) {
    @Composable
    fun Content() {
        toggleSwitch(state.value, { ContactPreferenceToggle(contactKey, state, kind).invoke() }, null, currentComposer, 0)
    }
}
