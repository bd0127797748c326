/*
 * Filters events from the call flows that CallServiceCollector collects and, when an event
 * concerns the call the service is ringing for, stops that ringing on the main thread. Each kind
 * casts the emitted value to the type its flow carries, String or Unit, so a value of another type
 * throws ClassCastException from emit. Hangups and timeouts go to CallServiceStopper with kinds 3
 * and 4, while group status and camera events go to CallStopWithMessage together with the event
 * string.
 */
package app.call6

import com.cyvofen.govchat.core.services.CallService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Flow collectors used by [CallService], selected by [kind].
 *
 * The kind values:
 *   0 = CallRepository.hangups
 *   1 = CallRepository.timeouts
 *   2 = GroupCallRepository.statusEventsFlow
 *   3 = CallRepository.cameras
 */
class CallServiceFlowCollector(
    private val service: CallService,
    private val kind: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            // 0 : CallRepository.hangups → emit(statusText)
            0 -> {
                                            // The hangup must name the ringing caller: with
                                            // callerNumber "A", a hangup carrying "B" is dropped.
                                            val statusText = value as String
                                            // A hangup acts only while ringing and unanswered, and
                                            // only from the caller that rings; after the call is
                                            // answered it is ignored.
                                            if (service.isRinging && !service.isAnswered && statusText == service.callerNumber) {
                                                withContext(Dispatchers.Main) {
                                                    (CallServiceStopper(service, null, 3) as suspend CoroutineScope.() -> Unit)(this)
                                                }
                                            }
                                        }
            // 1 : CallRepository.timeouts → emit(Unit)
            1 -> {
                                            // The timeout carries no data, so any timeout that
                                            // arrives while the call rings unanswered stops it,
                                            // whoever the caller is.
                                            value as Unit
                                            if (service.isRinging && !service.isAnswered) {
                                                withContext(Dispatchers.Main) {
                                                    (CallServiceStopper(service, null, 4) as suspend CoroutineScope.() -> Unit)(this)
                                                }
                                            }
                                        }
            // 2 : GroupCallRepository.statusEventsFlow → emit(statusText)
            2 -> {
                                            val cs = value as String
                                            // Unlike the other kinds, this check does not test
                                            // isAnswered, so a status event stops the service
                                            // whenever a group call is still flagged as ringing.
                                            if (service.isRinging && service.isGroupCall) {
                                                withContext(Dispatchers.Main) {
                                                    (CallStopWithMessage(service, cs, null, 0) as suspend CoroutineScope.() -> Unit)(this)
                                                }
                                            }
                                        }
            // 3 : CallRepository.cameras → emit(id), only for the current group call
            else -> {
                                            // The else branch handles kind 3 and also any kind
                                            // other than 0 to 2.
                                            val id2 = value as String
                                            // The id must match the current group call: with
                                            // groupCallId "g1", an event carrying "g2" is ignored.
                                            if (service.isRinging && !service.isAnswered && service.isGroupCall && service.groupCallId == id2) {
                                                withContext(Dispatchers.Main) {
                                                    (CallStopWithMessage(service, id2, null, 1) as suspend CoroutineScope.() -> Unit)(this)
                                                }
                                            }
                                        }
        }
    }
}
