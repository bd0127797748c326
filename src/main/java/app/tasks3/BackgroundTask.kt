/*
 * Defines named background jobs and runs each one through a single suspend dispatcher,
 * BgTasks.run, which is called from a coroutine. Most branches make one call to an API or a
 * singleton manager and return its result. The longer branches do several steps: a watchdog that
 * forces a group call down, collectors that pass each flow emission to a handler for as long as
 * collection lasts, sync replies built from the local directory and database, a flush of queued
 * ACKs and ICE candidates, and a reconnect with a randomised backoff. State is shared through
 * singletons such as WebSocketManager, CallRepository and LiveKitSessionManager, whose flags and
 * queues several branches read or change. The result is typed Any?, so each caller must know what
 * its task returns.
 */
package app.tasks3

import android.util.Log
import app.call.manager.InterruptionHandler
import app.call.manager.LiveKitSessionManager
import app.call3.CallCoordinator
import app.call3.CallEventHandler
import app.call3.GroupCall
import app.calls.AppHelpers
import app.callsupport.DailyLog
import app.contacts.GroupsRepository as GroupRepository
import app.groupcall.GroupCallViewModel
import app.obratro.readGroup
import app.logging.LogUtils
import app.logging.LogUtils as LogHelpers
import app.messaging3.AdhocCallRepo
import app.messaging3.CallRepository
import notifications.ConnectionState2
import app.messaging3.GroupCallRepository
import app.messaging3.PendingAck
import app.messaging3.SignalCollector
import app.messaging3.SyncRepository
import app.messaging3.WebSocketManager
import app.ralmero.DirectoryDao
import app.ralmero.SecureDatabase
import app.security3.SessionManager
import app.tasks3.BackgroundTask.*
import audio.InterruptionState as MicrophoneCapture
import com.cyvofen.govchat.core.model.SignalType
import com.cyvofen.govchat.data.remote.api.RestClient
import com.cyvofen.govchat.data.remote.model.ContactSnapshot
import com.cyvofen.govchat.data.remote.model.GroupInfoDTO
import com.cyvofen.govchat.data.remote.model.GroupSnapshot
import com.cyvofen.govchat.data.remote.model.SyncContacts
import com.cyvofen.govchat.data.remote.model.SyncGroups
import com.cyvofen.govchat.data.remote.model.SyncMessage
import kotlin.random.Random
import kotlinx.coroutines.delay

/**
 * Tâches d'arrière-plan lancées dans un CoroutineScope, exécutées par [BgTasks.run].
 */
enum class BackgroundTask {
    /**
     * These six tasks each make one call and return that call's result unchanged.
     */
    CHECK_ICE_CREDENTIALS, GET_WEBRTC_CREDENTIALS, GENERATE_PROVISIONING_CODE,
    LIST_DEVICES, DELETE_ACCOUNT, FORCE_STATE_RESET_WATCHDOG,
    // ── Écoute de la signalisation ───────────────────────────────────────────
    ADHOC_SIGNAL_COLLECTOR,
    CR_CLEAR_HANGUP_GUARD,
    CR_SIGNAL_COLLECTOR,
    GR_SIGNAL_COLLECTOR,
    UPLOAD_NEW_PREKEYS,
    // ── Messaging ─────────────────────────────────────────────────────────────
    SYNC_CONTACTS,             // réponse SYNC_REQUEST CONTACTS
    SYNC_GROUPS,               // réponse SYNC_REQUEST GROUPS
    MR_SIGNAL_COLLECTOR,
    // ── WebSocket ─────────────────────────────────────────────────────────────
    CHECK_PREKEY_COUNT,
    DRAIN_PENDING_SYSTEM,
    SW_REFRESH_KX_ENGINE,
    RECHECK_PREKEY_COUNT,
    SS_REFRESH_SEALED,             // sealed sender
    FLUSH_PENDING_QUEUES,          // ACK et candidats ICE en attente
    REUPLOAD_NEW_PREKEYS,
    GROUP_REFRESH,
    SW_RECONNECT,                  // backoff puis reconnexion
    // ── Call ──────────────────────────────────────────────────────────────────
    CALL_OFFER_COLLECTOR,
    CALL_HANGUP_COLLECTOR,
    CALL_TIMEOUT_COLLECTOR,
    LIVEKIT_STATE_COLLECTOR,
    SYNC_MICROPHONE,
    EMIT_UPDATE,
    INTERRUPTION_COLLECTOR,
}

//  Logique tâche ───────────────────────────────────────────────────────────────────────────────────────────────────────────────────────────

object BgTasks {

    /**
     * The when has no else branch, so it covers every enum constant; adding a constant without a
     * branch fails to compile. Each branch's value is its last expression. In a try/catch branch,
     * that value is the catch block's value when an exception is caught.
     */
    suspend fun run(task: BackgroundTask): Any? = when (task) {

        CHECK_ICE_CREDENTIALS -> {
            IceCredentialsManager.fetchIceServers()
        }

        GET_WEBRTC_CREDENTIALS -> {
            RestClient.api.getWebRTCCredentials()
        }

        GENERATE_PROVISIONING_CODE -> {
            RestClient.api.generateProvisioningCode()
        }

        LIST_DEVICES -> {
            RestClient.api.listDevices()
        }

        DELETE_ACCOUNT -> {
            RestClient.api.deleteAccount()
        }

        FORCE_STATE_RESET_WATCHDOG -> {
            // Gives a normal group-call exit 1.5 s to finish. Only if the LiveKit session is still
            // connected after that delay is the room torn down here.
            delay(1500)
            if (LiveKitSessionManager.isConnected()) {
                Log.w("GroupCallVM", "Sortie propre non aboutie — coupure directe de la room")
                // Order: leave the room, reset the view-model's call flags, then end the call in
                // CallCoordinator. The coordinator step runs only when its current state is a
                // GroupCall; any other state is left alone.
                LiveKitSessionManager.leave()
                GroupCallViewModel.inCall.value           = false
                GroupCallViewModel.activeGroupId_.value   = null
                GroupCallViewModel.activeGroupName_.value = ""
                (CallCoordinator.state.value as? GroupCall)
                    ?.let { CallCoordinator.onCallEnded(it.callId, "etat de groupe force a zero") }

            }
            // Makes the branch return Unit whether or not the reset ran.
            Unit
        }

        ADHOC_SIGNAL_COLLECTOR -> {
            // An exception is logged and the repository's listening flag is cleared.
            // CancellationException is an Exception, so cancelling this coroutine also ends in the
            // catch and clears the flag. The same pattern applies to the two collectors below.
            try {
                WebSocketManager.messages.collect(SignalCollector.adhocSignals)
            } catch (e: Exception) {
                LogHelpers.logError("WS listener error: ", e.message, "AdhocCallRepo")
                AdhocCallRepo.listening.set(false)
            }
        }

        CR_CLEAR_HANGUP_GUARD -> {
            // Holds hangupInProgress for one second and then clears it.
            delay(1000)
            CallRepository.hangupInProgress = false
        }

        CR_SIGNAL_COLLECTOR -> {
            try {
                WebSocketManager.messages.collect(SignalCollector.relaySignals)
            } catch (e: Exception) {
                LogHelpers.logError("Erreur écoute signalisation: ", e.message, "CallRepository")
                CallRepository.listening.set(false)
            }
        }

        GR_SIGNAL_COLLECTOR -> {
            try {
                WebSocketManager.messages.collect(SignalCollector.groupSignals)
            } catch (e: Exception) {
                LogHelpers.logError("Erreur écoute group call: ", e.message, "GroupCallRepo")
                GroupCallRepository.listening.set(false)
            }
        }

        UPLOAD_NEW_PREKEYS -> {
            WebSocketManager.uploadNewPreKeys()
        }

        // ── MessageRepository ─────────────────────────────────────────────────────
        SYNC_CONTACTS -> {
            try {
                // Every contact snapshot gets the fixed values "DEFAULT", false and true; only id
                // and name come from the contact.
                val contacts = DirectoryDao.getContacts().map {
                    ContactSnapshot(it.id, it.name, "DEFAULT", false, true)
                }
                SyncRepository.sendSyncMessage(SyncMessage(
                    syncType = "CONTACTS",
                    contacts = SyncContacts(contacts)
                ))
            } catch (e: Exception) {
                LogUtils.logError("handleSyncRequest CONTACTS failed: ", e.message, "MessageRepository")
            }
        }

        SYNC_GROUPS -> {
            try {
                val database = SecureDatabase.getDatabase()
                // With no database, an empty GROUPS sync is still sent rather than nothing.
                val groups = if (database == null) {
                    emptyList<GroupInfoDTO>()
                } else {
                    val list = ArrayList<GroupInfoDTO>()
                    // The table name is quoted because GROUPS is an SQLite keyword. use closes the
                    // cursor even if readGroup throws; in that case the catch logs the error and
                    // no sync is sent.
                    database.query("\"groups\"", null, null, null, null, null, "name ASC").use { cursor ->
                        while (cursor.moveToNext()) {
                            list.add(readGroup(cursor))
                        }
                    }
                    list
                }
                SyncRepository.sendSyncMessage(SyncMessage(
                    syncType = "GROUPS",
                    groups = SyncGroups(groups.map {
                        // Null member lists become empty lists, and the last field is always 0L.
                        GroupSnapshot(it.groupId, it.name, it.members ?: emptyList(), it.ownerId, 0L)
                    })
                ))
            } catch (e: Exception) {
                LogUtils.logError("handleSyncRequest GROUPS failed: ", e.message, "MessageRepository")
            }
        }

        MR_SIGNAL_COLLECTOR -> {
            // Unlike the other signal collectors, this one has no try/catch. Exceptions,
            // cancellation included, reach the caller, and no listening flag is cleared.
            WebSocketManager.messages.collect(SignalCollector.messageSignals)
        }

        // ── KeyManager ────────────────────────────────────────────────────────────
        CHECK_PREKEY_COUNT -> {
            WebSocketManager.checkPreKeyCount()
        }

        DRAIN_PENDING_SYSTEM -> {
            WebSocketManager.drainPendingSystem()
        }

        SW_REFRESH_KX_ENGINE -> {
            SessionManager.cryptoEngine.verifyServerKeysConsistency()
        }

        // Same call as CHECK_PREKEY_COUNT, under a separate task name.
        RECHECK_PREKEY_COUNT -> {
            WebSocketManager.checkPreKeyCount()
        }

        SS_REFRESH_SEALED -> {
            // A sealed-sender init failure is only logged; the branch then returns Unit.
            try { SessionManager.cryptoEngine.initSealedSender() }
            catch (e: Exception) { LogUtils.logError("Sealed Sender refresh échoué: ", e.message, "WebSocketManager") }
        }

        FLUSH_PENDING_QUEUES -> {
            // Laisse un petit délai avant de vider les files d'attente
            delay(150)
            // ICE servers are prefetched only when an application context is available.
            WebSocketManager.appContext?.let { IceCredentialsManager.prefetch(it) }

            // Envoi des ACK en attente ; au premier échec, on s'arrête et on remet en file
            val pendingAcks = WebSocketManager.pendingAcks
            if (pendingAcks.isNotEmpty()) {
                var sentAcks = 0
                val failedAcks = ArrayList<PendingAck>()
                while (pendingAcks.isNotEmpty()) {
                    // A null from poll means the queue emptied between the check and the poll, so
                    // the loop stops.
                    val ack = pendingAcks.poll() ?: break
                    val sent = WebSocketManager.sendRaw(mapOf("type" to ack.mType, "messageId" to ack.mMessageId, "senderId" to ack.mSenderId))
                    // Sending stops at the first failure. addAll puts the failed ACK at the tail,
                    // so the order can change: with A, B, C queued, A sent and B failing, the
                    // queue becomes C, B.
                    if (!sent) {
                        failedAcks.add(ack)
                        Log.w("WebSocketManager", "Echec envoi ACK depuis queue, on réessaiera plus tard")
                        break
                    }
                    sentAcks++
                }
                if (failedAcks.isNotEmpty()) pendingAcks.addAll(failedAcks)
                // Pending ACKs are persisted after every flush that started with a non-empty
                // queue, even if nothing was sent.
                WebSocketManager.persistPendingAcks()

                if (sentAcks > 0) Log.i("WebSocketManager", "$sentAcks ACKs en attente envoyés avec succès")
            }

            // Envoi des candidats ICE en attente
            val pendingIce = CallRepository.pendingIceCandidates
            if (pendingIce.isNotEmpty()) {
                // A candidate is removed only after its send succeeds. At the first failure the
                // loop stops, and that candidate and all later ones stay queued in their original
                // order.
                val remCand = pendingIce.iterator()
                while (remCand.hasNext()) {
                    val pending = remCand.next()
                    if (!WebSocketManager.sendSignaling(pending.targetId, SignalType.ICE_CANDIDATE.value, pending.candidate, false, false, pending.recipientDeviceId)) {
                        Log.w("CallRepository", "Toujours offline, on garde les candidats pour plus tard")
                        break
                    }
                    remCand.remove()
                }
            }
            Unit
        }

        REUPLOAD_NEW_PREKEYS -> {
            WebSocketManager.uploadNewPreKeys()
        }

        GROUP_REFRESH -> {
            GroupRepository.load()
        }

        SW_RECONNECT -> {
            // Backoff exponentiel plafonné à 30 s, avec un aléa sur la seconde moitié
            val waitTime = 1000L shl minOf(WebSocketManager.retryCount, 5)
            val halfWait = minOf(waitTime, 30_000L) / 2
            val jitter = Random.nextLong(halfWait + 1) + halfWait
            // The reconnect event is logged only on the first attempt of a series, when retryCount
            // is 0.
            if (WebSocketManager.retryCount == 0 && AppHelpers.enabled) {
                DailyLog.logEvent("ws_reconnexions")
            }
            delay(jitter)
            // retryCount stops rising at 6. The shift already uses at most 5, so this cap never
            // changes the delay.
            if (WebSocketManager.retryCount < 6) {
                WebSocketManager.retryCount++
            }
            // The connecting flag is cleared before the reconnect check, whether or not connect is
            // called.
            WebSocketManager.connecting.set(false)
            val context = WebSocketManager.appContext
            // Reconnects only when a context and a non-empty user id exist and the state is still
            // DISCONNECTED. Any other state skips the call.
            if (context != null && WebSocketManager.currentUserId.isNotEmpty() && WebSocketManager.connectionState.value == ConnectionState2.DISCONNECTED) {
                WebSocketManager.connect(context, WebSocketManager.currentUserId, WebSocketManager.publicKeys)
            }
            Unit
        }

        CALL_OFFER_COLLECTOR -> {
            // This collector and the three below pass each emission to a fixed CallEventHandler
            // entry and stay suspended for as long as collection lasts.
            CallRepository.offerFlow.collect(CallEventHandler.ON_OFFER)
        }

        CALL_HANGUP_COLLECTOR -> {
            CallRepository.hangups.collect(CallEventHandler.ON_PEER_HANGUP)
        }

        CALL_TIMEOUT_COLLECTOR -> {
            CallRepository.timeouts.collect(CallEventHandler.ON_EXPIRED)
        }

        LIVEKIT_STATE_COLLECTOR -> {
            LiveKitSessionManager.connectionState.collect(CallEventHandler.ON_STATE)
        }

        SYNC_MICROPHONE -> {
            LiveKitSessionManager.syncMicrophone()
        }

        EMIT_UPDATE -> {
            // Emits a bare Unit on updateTrigger as a signal with no payload.
            LiveKitSessionManager.updateTrigger.emit(Unit)
        }

        INTERRUPTION_COLLECTOR -> {
            // Each interruption event from the audio side is handed to InterruptionHandler.
            MicrophoneCapture.interruptionFlow.collect(InterruptionHandler)
        }
    }
}
