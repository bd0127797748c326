package app.call

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Whether the 1:1 call screen is shown over the app. CallOverlayHost draws it while this is set
 * and a call is under way; leaving the screen (back, picture-in-picture) or the end of the call
 * clears it.
 */
object OpenCallScreen {

    private val shown = MutableStateFlow(false)
    val visible: StateFlow<Boolean> = shown.asStateFlow()

    fun open() {
        shown.value = true
    }

    fun close() {
        shown.value = false
    }
}
