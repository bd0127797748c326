/*
 * Runs one of several session startup tasks, chosen by the integer given at construction: 0
 * restores the microphone, 1 reconnects the WebSocket, 2 syncs groups, 3 sets up Sealed Sender and
 * replays buffered messages, and any other id checks signed prekey rotation. Each run call
 * performs only that one task. Tasks 2, 3 and the default catch Exception and log a warning, so
 * their failures do not reach the caller, while tasks 0 and 1 let exceptions propagate.
 */
package app.call.manager

import android.util.Log
import app.coroutines2.GroupRepository
import notifications.ConnectionState2 as WebSocketConnectionState
import app.messaging3.PendingMessageBuffer
import app.messaging3.WebSocketManager
import app.security3.SessionManager
import kotlinx.coroutines.delay
import notifications.ConnectionState2 as ConnectionState
import notifications.NetworkMonitor

class SessionBootstrap(private val taskId: Int)
{
    suspend fun run()
    {
        when (taskId)
        {
            0 ->
            {
                val room = LiveKitSessionManager.room
                val localParticipant = room?.localParticipant
                // When no moderation cutoff is active, micAutoStart becomes the opposite of the
                // current mic-enabled value (enabled true gives false), the microphone is
                // resynced, and the cutoff path below is skipped.
                if (!LiveKitSessionManager.cutOffSource.value) {
                    LiveKitSessionManager.micAutoStart =
                        !LiveKitSessionManager.micEnabledSource.value
                    LiveKitSessionManager.instance.syncMicrophone()
                    return
                }
                // Utilisateur coupé de force : rétablissement par lui-même uniquement
                // si le SFU l'autorise réellement (un modérateur vient de restaurer
                // ses droits).
                val canPublish = localParticipant?.permissions?.canPublish
                // Only an explicit false stops here; a null participant, null permissions or true
                // all fall through to the restore path.
                if (canPublish == false) {
                    Log.i("LiveKitSession", "Coupure dure : le SFU refuse la publication, seul un moderateur retablit")
                    return
                }
                Log.i("LiveKitSession", "Micro rallume par l'utilisateur apres une coupure de moderation")
                // The attribute update comes before the local flags are reset; with a null
                // participant it is skipped, but the flags are still cleared and the microphone
                // resynced.
                localParticipant?.updateAttributes(
                    mapOf("omniia.coupe" to "")
                )
                LiveKitSessionManager.cutOffSource.value = false
                LiveKitSessionManager.remoteMutedSource.value = false
                LiveKitSessionManager.micAutoStart = true
                LiveKitSessionManager.instance.syncMicrophone()
                // Participants are published last, after the cutoff and remote-mute flags have
                // been cleared.
                LiveKitSessionManager.instance.publishParticipants()
            }
            1 ->
            {
                // Both connection states are read only after the 500 ms wait, and reconnect
                // happens only when the network is CONNECTED and the WebSocket is not.
                delay(500)

                // Reconnecter le WebSocket si le reseau est OK mais le WS deconnecte
                if (NetworkMonitor.connectionState.value == ConnectionState.CONNECTED &&
                    WebSocketManager.connectionState.value != WebSocketConnectionState.CONNECTED)
                {
                    WebSocketManager.reconnect()
                }
            }
            2 ->
            {
                try {
                    // Synchronisation initiale des groupes
                    GroupRepository.getUserGroups()
                }
                catch (e: Exception) { Log.w("SessionManager", "Echec sync initiale des groupes: ${e.message}") }
            }
            3 ->
            {
                try {
                    // Initialiser Sealed Sender
                    SessionManager.cryptoEngine.initSealedSender()
                    // Replay runs only if initSealedSender returned without throwing, and is
                    // skipped when appContext is null; an exception from either call lands in the
                    // degraded-mode log.
                    WebSocketManager.appContext?.let { PendingMessageBuffer.replay(it) }
                }
                catch (e: Exception) {
                    Log.w("SessionManager", "Sealed Sender init échoué (mode dégradé): ${e.message}")
                }
            }
            else ->
                {
                try {
                    // Rotation du signed prekey si nécessaire
                    SessionManager.cryptoEngine.checkAndRotateSignedPreKeyIfNeeded()
                } catch (e: Exception) {
                    Log.w("SessionManager", "Rotation signed prekey échouée: ${e.message}")
                }
            }
        }
    }
}
