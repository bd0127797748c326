package state

import kotlinx.coroutines.flow.MutableStateFlow

/** UI state shared across screens. */
object UiFlags {
    /** While true, UpdateGate hides its update screens and banners (the screen showing decides). */
    val updateGateHidden = MutableStateFlow(false)
}
