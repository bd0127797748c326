/*
 * Watches connection-state changes during a call and restarts ICE when the connection returns
 * after a loss. The shared recoveryPending flag links the two states: ordinal 2 sets it and
 * ordinal 1 consumes it, so a restore without an earlier loss does nothing.
 */
package app.webrtc3

import android.util.Log
import notifications.ConnectionState2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles network-state changes (network lost/restored) during an active call.
 */
class NetworkRecoveryCollector(
    private val session: WebRtcSessionManager,
    private val recoveryPending: Ref.BooleanRef,
) : FlowCollector<ConnectionState2> {
    override suspend fun emit(value: ConnectionState2) {
        // Once the call has ended, the monitor job is cancelled and the event is dropped.
        if (session.callEnded) {
            session.networkMonitorJob?.cancel()
            return
        }
        when (value.ordinal) {
            1 -> {
                if (!recoveryPending.element) return
                recoveryPending.element = false
                // callEnded is checked again after the wait, since the call may end during it.
                delay(500L)
                if (!session.callEnded) {
                    session.transport?.restartIce()
                }
            }
            2 -> {
                recoveryPending.element = true
                Log.d("WebRtcSessionManager", "Network lost during call — waiting for recovery")
            }
        }
    }
}
