package state

import app.call3.ActiveCall
import app.call3.CallCoordinator

/** Whether a one-to-one call is in progress (answered or connected), as CallCoordinator holds it. */
object P2pCallState {

    val isInCall: Boolean
        get() = CallCoordinator.state.value is ActiveCall
}
