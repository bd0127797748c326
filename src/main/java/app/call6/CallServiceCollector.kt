/*
 * Runs one of several long-lived jobs for the call service, chosen by kind: a one-shot reset of
 * call and notification state, or the collection of a call-related flow. Kinds 2 to 5 pass every
 * emission to a CallServiceFlowCollector whose own kind is this kind minus two, so the per-event
 * filtering lives there. Kind 1 watches the coordinator state itself and acts only while the
 * service rings unanswered.
 */
package app.call6

import android.app.NotificationManager
import android.app.Service
import android.content.Context

import app.messaging3.CallRepository
import app.messaging3.GroupCallRepository

import app.call3.CallCoordinator
import app.call3.CallState

import com.cyvofen.govchat.core.services.CallService

import android.util.Log
import app.call3.NoCall
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutines launched by [CallService], selected by [kind].
 *
 * kind mapping:
 *   0 = reset of the call state and of the notifications
 *   1 = CallCoordinator.state.collect
 *   2 = CallRepository.hangups.collect
 *   3 = CallRepository.timeouts.collect
 *   4 = GroupCallRepository.statusEventsFlow.collect
 *   5 = CallRepository.cameras.collect
 */
class CallServiceCollector(
    private val service: CallService,
    private val kind: Int
) {
    /**
     * For kinds 1 to 5, run does not return until the collected flow completes, so each call holds
     * its coroutine for that whole time.
     */
    suspend fun run() {
        when (kind) {
            0 -> {
                // The reset clears the pending holder and the service flags first, then removes
                // the foreground notification and cancels every notification the app has posted,
                // not only the call one.
                PendingCallHolder.clear()
                service.activeCall = null
                service.isAnswered = false
                service.isRinging = false
                service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
                val nm0 = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                nm0.cancelAll()
                // The stopper, built with kind 0, is invoked as a suspending lambda that receives
                // the Main-dispatched scope as its receiver.
                withContext(Dispatchers.Main) {
                    (CallServiceStopper(service, null, 0) as suspend CoroutineScope.() -> Unit)(this)
                }
            }
            1 -> {
                        // Every state is logged by its class simple name; only NoCall and
                        // CallState.Error lead to any action.
                        CallCoordinator.state.collect { state ->
                            val st = state as CallState
                            val stateName = st::class.java.simpleName
                            Log.i("CallService", "état Coordinator: " + stateName)
                            if (st is NoCall) {
                                // A state change after the call is answered, or while nothing
                                // rings, leaves the service untouched.
                                if (service.isRinging && !service.isAnswered) {
                                    withContext(Dispatchers.Main) {
                                            service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
                                            val nm2 = service.getSystemService(
                                                Context.NOTIFICATION_SERVICE
                                            ) as NotificationManager
                                            nm2.cancelAll()
                                            service.cleanupCall()
                                    }
                                }
                            } else if (st is CallState.Error) {
                                // The Error branch stops the service directly; it does not cancel
                                // notifications or call cleanupCall as the NoCall branch does.
                                if (service.isRinging && !service.isAnswered) {
                                    withContext(Dispatchers.Main) {
                                            service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
                                            service.stopSelf()
                                    }
                                }
                            }
                        }
            }
            2 -> {
                CallRepository.hangups.collect(CallServiceFlowCollector(service, 0))
            }
            3 -> {
                CallRepository.timeouts.collect(CallServiceFlowCollector(service, 1))
            }
            4 -> {
                GroupCallRepository.statusEventsFlow.collect(CallServiceFlowCollector(service, 2))
            }
            else -> {
                CallRepository.cameras.collect(CallServiceFlowCollector(service, 3))
            }
        }
    }
}
