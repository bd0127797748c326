package app.security3

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Time (System.currentTimeMillis) at which a share intent was last queued for the unlocked session
 * (AppHelpers.pendingIntents, SecurityGate.entries); 0 while none has been. The home route keys an
 * effect on it (StateObserverSuspendLambda id 2) that opens share_target while intents wait, so a
 * new value reopens it. MainActivity sets [mutableTimestamp] when it queues a share intent.
 */
object SessionEvents {
    val mutableTimestamp = MutableStateFlow(0L)
    val timestamp: StateFlow<Long> = mutableTimestamp.asStateFlow()
}
