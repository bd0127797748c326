package app.chat

import androidx.compose.runtime.MutableState

/** Reads the on/off flag that DeviceLinkContent 0 draws: active while the state holds true. */
object EngineState {
    @JvmStatic
    fun isActive(state: MutableState<Any>): Boolean = state.value as Boolean
}
