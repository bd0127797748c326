package app.call6

import android.util.Log

import com.cyvofen.govchat.core.services.CallService

import app.messaging3.AdhocCallRepo
import app.messaging3.CallRepository

import app.callbacks.ValueUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Jobs launched by [CallService] for a given caller, selected by [kind].
 *
 * kind mapping:
 *   0 = decline the adhoc call on the server, then stop the service
 *   1 = after the ring timeout, stop a ringing that has no matching OFFER (phantom call)
 */
class CallServiceRingTimeout(
    private val service: CallService,
    private val callerId: String,
    private val kind: Int
) {
    suspend fun run() {
        when (kind) {
            0 -> {
                                    try {
                                            // A failed decline is only logged; the service stops
                                            // either way.
                                            AdhocCallRepo.declineCall(callerId)
                                    } catch (e: Exception) {
                                            ValueUtils.logError("ADHOC_DECLINE: erreur envoi serveur: ", e.message, "CallService")
                                    }
                                    service.stopSelf()
            }
            else -> {
                                    // Cancelling this job during the wait ends it without touching
                                    // the ringing.
                                    delay(service.ringTimeoutMs)
                                    // An answered call, or one no longer ringing, needs no check.
                                    if (!service.isRinging || service.isAnswered) return
                                    // Group calls are not checked for an OFFER here.
                                    if (service.isGroupCall) return
                                    // Pas d'OFFER correspondant à l'appelant -> appel fantôme
                                    val offer = CallRepository.getActiveOffer()
            // An unknown caller (blank or "Inconnu") accepts any active offer; otherwise its
            // sender must equal callerId.
            if (offer != null && (callerId.isBlank() || callerId == "Inconnu" || offer.senderId == callerId)) return
                                    Log.w("CallService",
                                        "Sonnerie sans OFFER après ${service.ringTimeoutMs}ms (appelant=${callerId.take(8)}) — appel fantôme, arrêt")
                                    withContext(Dispatchers.Main) {
                                        (CallServiceStopper(service, null, 5) as suspend CoroutineScope.() -> Unit)(this)
                                    }
            }
        }
    }
}
