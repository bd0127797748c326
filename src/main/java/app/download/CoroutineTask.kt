package app.download

import android.util.Log
import androidx.work.workDataOf
import app.call6.CallServiceStopper
import app.coroutines.TtlCleanupJob
/* Library code that R8 merged here, not built (the library's own copy runs):
import app.logging.Logger2
*/
import notifications.ConnectionState2
import app.messaging3.CallRepository as RelaySignals
import app.messaging3.WebSocketManager
/* Library code that R8 merged here, not built (the library's own copy runs):
import app.rtc.toProto
*/
import app.runner2.SuspendBlock
/* Library code that R8 merged here, not built (the library's own copy runs):
import app.util.ErrorResult
import app.util.LogLevel
import app.util.LogLevels
import app.util.SuccessResult
*/
import com.cyvofen.govchat.core.services.CallService
import com.cyvofen.govchat.data.workers.FileDownloadWorker
import com.cyvofen.govchat.data.workers.FileUploadWorker
/* Library code that R8 merged here, not built (the library's own copy runs):
import io.livekit.android.room.a_2
*/
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
/* Library code that R8 merged here, not built (the library's own copy runs):
import livekit.LivekitRtc
import livekit.org.webrtc.SessionDescription
*/

/**
 * Interroge la progression du Worker toutes les 100 ms et la publie via
 * setProgress lorsqu'elle change. S'arrête quand le scope n'est plus actif.
 */
suspend fun CoroutineScope.pollDownloadProgress(worker: FileDownloadWorker) {
    // Starting at -1 makes the first poll publish whenever progress is non-negative.
    var dernier = -1
    var dernierTexte = ""
    while (isActive) {
        val p = worker.progress.get()
        val texte = worker.progressText.get()
        // Publishing only on change avoids calling setProgress every 100 ms.
        if (p != dernier || texte != dernierTexte) {
            worker.setProgress(
                workDataOf(
                    "PROGRESS" to p,
                    "key_progress_text" to texte,
                ),
            )
            dernier = p
            dernierTexte = texte
        }
        delay(100)
    }
}

/** Idem pour l'envoi — voir [pollDownloadProgress]. */
suspend fun CoroutineScope.pollUploadProgress(worker: FileUploadWorker) {
    // This uses the same starting value and change test as the download loop.
    var dernier = -1
    var dernierTexte = ""
    while (isActive) {
        val p = worker.progress.get()
        val texte = worker.progressText.get()
        if (p != dernier || texte != dernierTexte) {
            worker.setProgress(
                workDataOf(
                    "PROGRESS" to p,
                    "key_progress_text" to texte,
                ),
            )
            dernier = p
            dernierTexte = texte
        }
        delay(100)
    }
}

/**
 * Send errors are logged, not thrown, and the service is stopped in every case.
 */
suspend fun sendHangupWithRetry(callId: String, service: CallService) {
    try {
        // Attendre jusqu'à 2 secondes que le WebSocket soit CONNECTED
        var tentatives = 0
        // At most 10 waits of 200 ms, so about 2 s before giving up.
        while (WebSocketManager.connectionState.value
                        != ConnectionState2.CONNECTED
            && tentatives < 10
        ) {
            delay(200)
            tentatives++
        }

        // The state is read again because the loop also exits after the tenth try while still
        // disconnected.
        if (WebSocketManager.connectionState.value
                == ConnectionState2.CONNECTED
        ) {
            RelaySignals.hangUp(callId)
        } else {
            Log.w("CallService", "Impossible d'envoyer HANGUP : Pas de connexion WebSocket")
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        Log.e("CallService", "Erreur envoi HANGUP", e)
    } finally {
        // On ferme le service quoi qu'il arrive, sur le thread principal.
        withContext(NonCancellable + Dispatchers.Main, CallServiceStopper(service, null, 0) as suspend CoroutineScope.() -> Unit)
    }
}

/* Library code that R8 merged here, not built (the library's own copy runs): LiveKit's answer publishing and its error log
suspend fun a_2.publierReponse(description: SessionDescription, id: Int) {
    // A null t yields ErrorResult("null"), so it is logged and stops the sequence like any other
    // failure.
    val err = this.t?.g(description, id) ?: ErrorResult("null")
    if (err is ErrorResult) {
        this.logError(err)
        return
    }

    // E is re-read before each later step, so setting it midway stops before anything is sent.
    if (this.E) return

    val result = this.t?.i(TtlCleanupJob(2, null, 6)) ?: ErrorResult("null")
    when (result) {
        is SuccessResult -> {
            val answer = result.value as SessionDescription

            if (this.E) return

            val err = this.t?.i(SuspendBlock(answer, null, 22)) ?: ErrorResult("null")
            if (err is ErrorResult) {
                this.logError(err)
                return
            }

            if (this.E) return

            // The answer is sent only after both steps on t have succeeded.
            val answerAsProto = answer.toProto(id)
            val req = LivekitRtc.SignalRequest.newBuilder().setAnswer(answerAsProto).build()
            this.a.q(req)
        }
        is ErrorResult -> {
            this.logError(result)
        }
        else -> throw NoWhenBranchMatchedException()
    }
}

private fun a_2.logError(error: ErrorResult) {
    // Nothing is logged below ERROR level, or when Logger2 reports no enabled output.
    if (LogLevel.ERROR >= LogLevels.level) {
        val message = error.message
        if (Logger2.enabledCount() > 0) Logger2.log()
    }
}
*/
