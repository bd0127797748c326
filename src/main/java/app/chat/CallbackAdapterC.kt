package app.chat

import androidx.compose.runtime.MutableState

/**
 * Click callbacks of the device-link and storage dialogs, each writing one fixed change to the
 * Boolean held in [state]; [kind] selects which. Kinds 28 and 29 flip it (the show/hide buttons of
 * DeviceLinkContent 9 and 11), kind 5 sets it (the primary action of DeviceLinkContent 1), and the
 * others clear it, which closes the dialog that the state shows.
 */
class CallbackAdapterC(
    private val state: MutableState<Any>,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            5 -> state.value = true
            28, 29 -> state.value = !(state.value as Boolean)
            else -> state.value = false
        }
    }
}
