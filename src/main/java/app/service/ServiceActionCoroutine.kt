package app.service

import android.app.NotificationManager
import calls.CallSession
import app.call6.CallServiceRingTimeout
import com.cyvofen.govchat.core.services.CallService
import hangup.HangupTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lookup.NameLookupTask
import app.notify.CallNotifications
/* Library code that R8 merged here, not built (the library's own copy runs):
import work.WorkInfoCollector
import work.WorkObserver
*/
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * One class serves several suspend bodies, picked by mode. Modes 0 to 3 are handled first. Any
 * other mode runs a call action: input is the action name, value the number and target the
 * CallService.
 */
class ServiceActionCoroutine(
    val input: Any?,
    var value: Any?,
    val enabled: Boolean,
    val target: Any?,
    // completion is not used; the body runs in invoke
    completion: Continuation<Any?>?,
    val mode: Int,
) : suspend (CoroutineScope) -> Unit {

    /* Library code that R8 merged here, not built (the library's own copy runs):
    constructor(
        animatable: b1.d_2,
        enabled: Boolean,
        animationSpec: b1.e2,
        onFinished: () -> Unit,
        completion: Continuation<Any?>?,
    ) : this(animatable, animationSpec, enabled, onFinished, completion, 1)

    constructor(
        pressState: m2.y0_2<h1.k?>,
        enabled: Boolean,
        interactionSource: h1.i?,
        completion: Continuation<Any?>?,
    ) : this(interactionSource, null, enabled, pressState, completion, 2)
    */

    override suspend fun invoke(scope: CoroutineScope) {
        /* Library code that R8 merged here, not built (the library's own copy runs):
        when (mode) {
            0 -> {
                val node = target as g_2
                val interaction = value as h1.k
                // Waits before emitting. The interaction is stored in s0 or o0 only after the
                // emit.
                delay(a0_2.a)
                (input as h1.i).a(interaction)
                if (enabled) {
                    node.s0 = interaction
                } else {
                    node.o0 = interaction
                }
                return
            }
            1 -> {
                val animatable = input as b1.d_2
                // enabled animates towards 1, disabled towards 0.
                val targetValue = if (enabled) 1.0f else 0.0f
                val animationSpec = value as b1.e2
                // static bridge that fills the omitted arguments from the mask
                suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                    b1.d_2.c(animatable, targetValue, animationSpec, continuation, 12)
                }
                // onFinished runs only after the animation call returns or resumes, never before.
                val action = target as Function0<*>
                action.invoke()
                return
            }
            2 -> {
                val pressState = target as m2.y0_2<h1.k?>
                val pressed = pressState.value
                // Emits only when a press is pending. Clearing it afterwards stops a second emit
                // for the same press.
                if (pressed != null) {
                    val interactionSource = input as h1.i?
                    val interaction: h1.h_2 = if (enabled) h1.l_2(pressed) else h1.j_2(pressed)
                    interactionSource?.a(interaction)
                    pressState.value = null
                }
                return
            }
            3 -> {
                val observer = input as WorkObserver
                val workManager = da.w_2.g0(observer.getAppContext())
                val ids = value as UUID
                val dao = workManager.Y.w()
                val wrappedIds = qh.p_2.F(ids.toString())
                val query = StringBuilder(
                    "SELECT id, state, output, run_attempt_count, generation, required_network_type, required_network_request, requires_charging, requires_device_idle, requires_battery_not_low, requires_storage_not_low, trigger_content_update_delay, trigger_max_content_delay, content_uri_triggers, initial_delay, interval_duration, flex_duration, backoff_policy, backoff_delay_duration, last_enqueue_time, period_count, next_schedule_time_override, stop_reason FROM workspec WHERE id IN ("
                )
                jk.a_2.l(wrappedIds.size, query)
                val sql = query.append(")").toString()
                val source = a.a_2.f(
                    dao.a, true, arrayOf("WorkTag", "WorkProgress", "workspec"),
                    b1.a_2(sql, wrappedIds, dao, 9)
                )
                // Repeated identical emissions are dropped. collect suspends this coroutine for as
                // long as the flow runs.
                ej.v0_2(source, 2).distinctUntilChanged()
                    .collect(WorkInfoCollector(enabled, observer, target as String))
                return
            }
        }
        */

        // The name lookup runs on IO before the action is checked, so every mode here waits for
        // it, unknown actions too.
        val displayName = withContext(Dispatchers.IO, NameLookupTask(value as String, null, 2)) as String
        val action = input as String

        when (action) {
            "ACTION_INCOMING_CALL" -> {
                CallSession.onIncomingCall(value as String, enabled)
                val events = CallService.hangupEvents

                val service = target as CallService
                service.startRinging()
                service.startVibrating()

                val callerNameOrNumber = value as String
                // Cancelling the old job keeps at most one IncomingCallTask per service from this
                // path.
                val previousJob = service.incomingCallJob
                previousJob?.cancel()
                service.incomingCallJob = service.serviceScope.launch(
                    block = { CallServiceRingTimeout(service, callerNameOrNumber, 1).run() }
                )

                val notification = CallNotifications.buildIncomingCallNotification(service, value as String, displayName, enabled)
                val notifMgr = service.getSystemService(NotificationManager::class.java)
                // Id 100 is the incoming call and 101 the ongoing or outgoing call. Answering
                // posts 101 and then cancels 100.
                notifMgr?.notify(100, notification)
                return
            }

            "ACTION_ANSWER_CALL" -> {
                val service = target as CallService
                service.isAnswered = true
                service.stopRinging()
                service.stopVibration()
                service.onCallAnswered()

                val answerNotification = CallNotifications.buildOngoingCallNotification(service, value as String, displayName, enabled)
                val notifMgr = service.getSystemService(NotificationManager::class.java)
                notifMgr?.notify(101, answerNotification)

                val notifId = 100
                CallNotifications.cancelNotification(service, notifId)
                return
            }

            "ACTION_HANGUP_CALL", "ACTION_DECLINE_CALL" -> {
                val service = target as CallService
                val fallbackNumber = value as String
                // getAndSet lets only the first hangup or decline act. Later ones see true and do
                // nothing.
                val hasHandledCall = service.callEnded.getAndSet(true)
                if (!hasHandledCall) {
                    // For "Inconnu" the number comes from service.callerNumber, then from
                    // CallSession.currentNumber, and may still be null.
                    val targetNumber: String? = if (fallbackNumber == "Inconnu") {
                        service.callerNumber ?: CallSession.currentNumber
                    } else {
                        fallbackNumber
                    }
                    service.stopRinging()
                    service.stopVibration()

                    // With no number there is nothing to hang up, so the call is finished straight
                    // away.
                    if (targetNumber != null) {
                        service.serviceScope.launch(Dispatchers.IO, block = HangupTask(targetNumber, service, null))
                    } else {
                        service.finishCall()
                    }
                }
                return
            }

            "ACTION_START_OUTGOING_CALL" -> {
                val service = target as CallService
                val notification = CallNotifications.buildOutgoingCallNotification(service, value as String, displayName, enabled)
                val notifMgr = service.getSystemService(NotificationManager::class.java)
                notifMgr?.notify(101, notification)
                return
            }

            else -> return
        }
    }
}
