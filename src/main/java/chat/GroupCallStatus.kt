package chat

import app.call3.CallCoordinator
import app.call3.CallManager
import app.call3.GroupCall
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The group call the user is in, read from the call state that CallCoordinator holds (a GroupCall
 * while a group call is started or joined). The chat screen offers "join" only outside a group call
 * and "return to the call" only in the chat of the group whose call is running.
 */
object GroupCallStatus {
    val isInGroupCall: StateFlow<Boolean> =
        CallCoordinator.state.map { it is GroupCall }
            .stateIn(CallManager.callScope, SharingStarted.Eagerly, CallCoordinator.state.value is GroupCall)

    /** The id of the group whose call the user is in, null outside a group call. */
    val currentGroupCallId: StateFlow<String?> =
        CallCoordinator.state.map { (it as? GroupCall)?.idGroupe }
            .stateIn(CallManager.callScope, SharingStarted.Eagerly, (CallCoordinator.state.value as? GroupCall)?.idGroupe)
}
