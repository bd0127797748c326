package screens

import androidx.compose.runtime.MutableState
import app.groupcall.GroupCallUiEffect
import kotlinx.coroutines.flow.FlowCollector

/**
 * Plays the one-shot effects of the group call screen: a vibration goes to [vibrate], and the
 * reconnection sound is switched on and off through [reconnectSoundOn], which the screen follows
 * to loop the sound while the call reconnects.
 */
class ActionEventCollector(
    private val reconnectSoundOn: MutableState<*>,
    private val vibrate: () -> Unit,
) : FlowCollector<GroupCallUiEffect> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: GroupCallUiEffect) {
        when (value) {
            GroupCallUiEffect.Vibrate -> vibrate()
            GroupCallUiEffect.PlayReconnectSound -> (reconnectSoundOn as MutableState<Boolean>).value = true
            GroupCallUiEffect.StopReconnectSound -> (reconnectSoundOn as MutableState<Boolean>).value = false
        }
    }
}
