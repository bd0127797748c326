/*
 * Bundles several unrelated suspend jobs into one object: each constructor stores a kind code plus
 * up to six untyped argument slots, and run dispatches on the kind to a branch that casts those
 * slots back to the types it expects. Because the casts are unchecked, a constructor must place
 * each argument in the slot its branch reads. Kinds 0, 3 and 5 are fixed by dedicated
 * constructors, the others come from a kind parameter, and any kind outside 0 to 7 falls through
 * to runJoin. Most branches return Unit. runSendAddTrackSignal returns whatever its continuation
 * is resumed with, and runJoin returns the server's join response.
 */
package app.call

import access.AccessCodeRepository
import al.e9
import al.jb_2
import al.l7_2
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import audio.CallTonePlayer
import callservice.CallServiceStarter
import callsignal.CallSignals
import app.call5.CallViewModel
import callui.CallViewModelTask
import com.cyvofen.govchat.core.model.CallFlowState
import com.cyvofen.govchat.core.model.IncomingOffer
import com.cyvofen.govchat.data.remote.api.RestClient
import contacts.ContactNames
import database.DatabaseProvider
import groupdetails.GroupDetailsViewModel
import java.io.File
import java.util.Locale
import jobs.AccessCodeCheckTask
import jobs.EventHandlerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import livekit.LivekitRtc
import livekit.org.webrtc.FrameCryptorKeyProvider
import org.webrtc.AudioSource
import org.webrtc.SessionDescription
import org.webrtc.VideoCapturer
import org.webrtc.VideoSource
import org.webrtc.VideoTrack
import placeholders.SqlPlaceholder
import setup.SetupStep
import app.storage2.StorageViewModel
import tasks.MemberRoleTask
import app.webrtc3.WebRtcSessionManager

/**
 * Regroupe plusieurs tâches suspendues ; [kind] choisit celle qui est exécutée
 * et les champs portent ses arguments.
 */
class CallTaskCoroutine private constructor(
    private val kind: Int,
    private val extra: Any?,
    private val value: Any?,
    private val owner: Any?,
    private val pending: Any?,
    private val input: Any?,
    private val argument: Any?,
) {

    /**
     * Leaves extra, value, owner and pending null and fills only input and argument, which is the
     * layout read by runGroupRoleUpdate (view model plus admin id set) and runIncomingOffer (view
     * model plus offer).
     */
    constructor(viewModel: ViewModel, argument: Any?, kind: Int) :
        this(kind, null, null, null, null, viewModel, argument)

    /**
     * Fixes kind 3. The view model goes into pending, the ids into input and the section into
     * argument, matching the casts in runStorageDelete.
     */
    constructor(viewModel: StorageViewModel, ids: List<*>, section: String) :
        this(3, null, null, null, viewModel, ids, section)

    /**
     * Fills every slot. Used where a branch also needs value, such as the second video track in
     * runWebRtcCleanup or the cid in runSendAddTrackSignal.
     */
    constructor(extra: Any?, value: Any?, owner: Any?, pending: Any?, input: Any?, argument: Any?, kind: Int) :
        this(kind, extra, value, owner, pending, input, argument)

    /**
     * Same as the six-slot form but with value left null, so a branch that reads value gets null
     * from it.
     */
    constructor(extra: Any?, owner: Any?, pending: Any?, input: Any?, argument: Any?, kind: Int) :
        this(kind, extra, null, owner, pending, input, argument)

    /**
     * Fixes kind 0 with the channel in owner, the handler in pending and the two holders in input
     * and argument, the order runMessageCollector casts them in.
     */
    constructor(channel: Channel<*>, handler: ChannelEventHandler, first: m2.y0_2<*>, second: m2.y0_2<*>) :
        this(0, null, null, channel, handler, first, second)

    /**
     * Fixes kind 5. The slots are filled out of parameter order: repository to extra, message to
     * value, step to owner, error to pending, code input to input and confirmed code to argument.
     */
    constructor(
        repository: AccessCodeRepository,
        errorMessage: String,
        codeInput: m2.y0_2<*>,
        confirmedCode: m2.y0_2<*>,
        step: m2.y0_2<*>,
        error: m2.y0_2<*>,
    ) : this(5, repository, errorMessage, step, error, codeInput, confirmedCode)

    /**
     * Only kinds 0, 1 and the fallback use the caller's scope. The others ignore it and run
     * entirely within the caller's coroutine.
     */
    suspend fun run(scope: CoroutineScope): Any? = when (kind) {
        0 -> runMessageCollector(scope)
        1 -> runTapGestures(scope)
        2 -> runGroupRoleUpdate()
        3 -> runStorageDelete()
        4 -> runWebRtcCleanup()
        5 -> runPasswordVerify()
        6 -> runIncomingOffer()
        7 -> runSendAddTrackSignal()
        else -> runJoin(scope)
    }

    /**
     * Pour chaque élément reçu, ne traite que le plus récent déjà en attente
     * dans le canal.
     */
    private suspend fun runMessageCollector(scope: CoroutineScope): Any? {
        // Iterating the channel suspends while it is empty and ends only when the channel is
        // closed, so this branch returns only after closure.
        val channel = owner as Channel<*>
        // tryReceive drains every element already queued, keeping only the last one; `element`
        // and the earlier queued elements are dropped, so only the newest is handled.
        for (element in channel) {
            var latest = element
            while (true) latest = channel.tryReceive().getOrNull() ?: break
            // Each surviving element is handled in its own child of scope, so collection continues
            // at once. Handlers for successive elements may therefore overlap.
            scope.launch(
                block = EventHandlerTask(
                    latest,
                    pending as ChannelEventHandler,
                    input as m2.y0_2<*>,
                    argument as m2.y0_2<*>,
                    null,
                    2,
                ),
            )
        }
        return Unit
    }

    private suspend fun runTapGestures(scope: CoroutineScope): Any? {
        // The pointer scope from extra is both wrapped at the next line and passed as the receiver
        // of the outer call.
        val pointerScope = extra as u3.x_2
        val pressScope = f1.q1_2(pointerScope)
        // The three-argument function in owner and the three callbacks in pending, input and
        // argument are forwarded unchanged, together with the caller's scope and the wrapper.
        f1.y2_2.e(
            pointerScope,
            f1.u2_2(
                scope,
                owner as Function3<Any?, Any?, Any?, Any?>,
                pending as (Any?) -> Unit,
                input as (Any?) -> Unit,
                argument as (Any?) -> Unit,
                pressScope,
                null,
            ),
        )
        return Unit
    }

    /**
     * Aligne les rôles des membres (hors propriétaire) sur la sélection
     * d'administrateurs, puis recharge le groupe.
     */
    private suspend fun runGroupRoleUpdate(): Any? {
        val viewModel = input as GroupDetailsViewModel
        val uiState = viewModel.uiState
        // Roles and owner id are read once at the start, so changes to uiState during the loop are
        // not seen by it.
        val memberRoles = uiState.value.memberRoles
        val ownerId = uiState.value.ownerId
        // Only members already in memberRoles are visited, so ids in this set with no role entry
        // are ignored.
        val adminIds = argument as Set<*>
        for ((memberId, role) in memberRoles) {
            if (memberId == ownerId) {
                continue
            }
            val selected = adminIds.contains(memberId)
            // Any role string other than exactly "admin" counts as non-admin. For example, roles
            // {a: admin, b: member, c: admin} with owner c and selection {b} promote b, demote a
            // and leave c untouched.
            val isAdmin = role == "admin"
            if (selected && !isAdmin) {
                // Each change waits for its IO call before the next one starts. An exception
                // aborts the loop and skips the refresh.
                withContext(Dispatchers.IO, MemberRoleTask(viewModel.groupId, memberId, "admin", null, 9))
            } else if (!selected && isAdmin) {
                withContext(Dispatchers.IO, MemberRoleTask(viewModel.groupId, memberId, "member", null, 9))
            }
        }
        viewModel.refresh(viewModel.groupId)
        return Unit
    }

    /**
     * Supprime les fichiers locaux et distants des éléments choisis, puis
     * leurs messages en base.
     */
    private suspend fun runStorageDelete(): Any? {
        val ids = input as List<String>
        val viewModel = pending as StorageViewModel
        val state = viewModel.state

        // The flag is raised before the try so the finally block always lowers it, including on
        // the early return when no database is available.
        state.value = state.value.copy(isDeleting = true)
        try {
            val db = DatabaseProvider.getDatabase() ?: return Unit

            val current = state.value
            val itemsToCheck = current.mediaItems + current.documentItems + current.audioItems
            // Files are looked up only among the three loaded lists. Ids missing from them still
            // reach the database delete below.
            val itemsToDelete = itemsToCheck.filter { ids.contains(it.messageId) }

            for (item in itemsToDelete) {
                val localUri = item.localPath
                if (localUri != null) {
                    try {
                        val file = when {
                            localUri.startsWith("file://") -> {
                                val path = Uri.parse(localUri).path
                                if (path != null) File(path) else null
                            }

                            localUri.startsWith("/") -> File(localUri)

                            else -> null
                        }
                        if (file != null && file.exists()) {
                            file.delete()
                        }
                    } catch (e: Exception) {
                        Log.e("StorageVM", "Error deleting file: $localUri", e)
                    }
                }
                // A remote failure is logged and the loop moves to the next item, so one failed
                // server delete does not stop the rest.
                if (item.isRemote) {
                    val fileId = item.remoteFileId
                    if (fileId != null) {
                        try {
                            RestClient.api.deleteFile(fileId)
                        } catch (e: Exception) {
                            Log.e("StorageVM", "Error deleting server file: $fileId", e)
                        }
                    }
                }
            }

            // The empty case is skipped because an empty IN list would not be valid SQL. Otherwise
            // each id goes through the transform, the results are joined with commas, and the ids
            // themselves are bound as the arguments; three ids give three joined entries and a
            // three-element array.
            if (ids.isNotEmpty()) {
                db.delete(
                    "messages",
                    "message_id IN (" + ids.joinToString(",", transform = SqlPlaceholder(29)) + ")",
                    ids.toTypedArray(),
                )
            }
            // A failure in reload is caught below, and the selection is still cleared by the
            // finally block.
            viewModel.reload(argument as String)
        } catch (e: Exception) {
            Log.e("StorageVM", "Error deleting items", e)
        } finally {
            state.value = state.value.copy(
                selectedIds = emptyList(),
                selectionMode = false,
                isDeleting = false,
            )
        }
        return Unit
    }

    /**
     * Coupe les pistes, ferme la PeerConnection, attend puis libère capturer,
     * sources, fabrique et client de signalisation. Les erreurs de chaque
     * libération sont ignorées.
     */
    private suspend fun runWebRtcCleanup(): Any? {
        val capturer = pending as VideoCapturer?
        val manager = owner as WebRtcSessionManager

        try {
            (extra as VideoTrack?)?.setEnabled(false)
            (value as VideoTrack?)?.setEnabled(false)
            // Tracks are disabled before the connection is closed. The connection reference is
            // cleared even if close throws.
            manager.localAudioTrack?.setEnabled(false)
            try {
                manager.peerConnection?.close()
            } catch (e: Exception) {
                Log.w("WebRtcSessionManager", "PeerConnection close error (ignoré)", e)
            }
            manager.peerConnection = null

            // The wait runs under NonCancellable, so a cancellation here does not skip the
            // disposal of the capturer, sources, factory and signaling client.
            withContext(NonCancellable) { delay(300L) }

            if (capturer != null) {
                try {
                    capturer.stopCapture()
                } catch (e: Exception) {
                    Log.w("WebRtcSessionManager", "Capturer stopCapture error (ignoré)", e)
                }
            }
            // Stop and dispose sit in separate try blocks, so dispose still runs when stopCapture
            // throws.
            if (capturer != null) {
                try {
                    capturer.dispose()
                } catch (e: Exception) {
                    Log.w("WebRtcSessionManager", "Capturer dispose error (ignoré)", e)
                }
            }
            try {
                (input as VideoSource?)?.dispose()
            } catch (e: Exception) {
                Log.w("WebRtcSessionManager", "VideoSource dispose error (ignoré)", e)
            }
            try {
                (argument as AudioSource?)?.dispose()
            } catch (e: Exception) {
                Log.w("WebRtcSessionManager", "AudioSource dispose error (ignoré)", e)
            }
            val streamFactory = manager.streamFactory
            try {
                streamFactory.factory.dispose()
            } catch (e: Exception) {
                Log.e("StreamPeerConnectionFactory", "Failed to dispose factory", e)
            }

            val sigClient = manager.signalingClient
            // Resetting the replay cache keeps later collectors of events from receiving events
            // left over from this session.
            sigClient.events.resetReplayCache()
            sigClient.scope.cancel()
            // These flags are reset last. An exception escaping the inner try blocks jumps to the
            // outer catch and leaves both flags unchanged.
            manager.isStarted.set(false)
            manager.isConnected.set(false)
        } catch (e: Exception) {
            Log.e("WebRtcSessionManager", "Cleanup error", e)
        }
        return Unit
    }

    /**
     * Vérifie le code d'accès saisi. S'il est valide, on passe au choix de la
     * longueur ; sinon on affiche l'erreur et on vide la saisie.
     */
    private suspend fun runPasswordVerify(): Any? {
        val error = pending as m2.y0_2<String?>
        val codeInput = input as m2.y0_2<String>
        val repository = extra as AccessCodeRepository

        // The check runs on IO with the input captured at call time, and its result is cast to
        // Boolean.
        val valid = withContext(
            Dispatchers.IO,
            AccessCodeCheckTask(repository, codeInput.value, null, 15),
        ) as Boolean
        if (valid) {
            (argument as m2.y0_2<String>).value = codeInput.value
            (owner as m2.y0_2<SetupStep>).value = SetupStep.CHOOSE_LENGTH
            error.value = null
        } else {
            error.value = value as String
            // On failure the input is cleared while the error text stays visible.
            codeInput.value = ""
        }
        return Unit
    }

    /**
     * Traite une offre d'appel entrante. Un Mutex garantit qu'une seule offre
     * est traitée à la fois.
     *
     * Après le lock :
     *  - Pas d'offre en attente ou offre en attente de plus de 30 s → rien.
     *  - App en IDLE         → on mémorise l'offre, on passe en INCOMING, on
     *                          démarre le service et on pré-négocie si demandé.
     *  - En appel, autre pair → refus si un autre pair attend déjà, sinon
     *                          l'offre est mise en attente.
     *  - En appel, même pair  → la nouvelle offre SDP est appliquée à la session.
     */
    private suspend fun runIncomingOffer(): Any? {
        val viewModel = input as CallViewModel
        val offer = argument as IncomingOffer

        viewModel.offerLock.withLock {
            val pendingOffer = CallSignals.pendingOffer.value
            // Staleness is judged from the pending offer in CallSignals, not from the offer
            // argument. A timestamp of 10000 with a current time of 40001 gives 30001, which is
            // dropped; a difference of exactly 30000 still proceeds. Returning inside withLock
            // releases the lock.
            if (pendingOffer == null || System.currentTimeMillis() - pendingOffer.timestamp > 30000L) {
                return Unit
            }

            val waitingOffer = viewModel.waitingOffer
            if (viewModel.callState.value == CallFlowState.IDLE) {
                viewModel.incomingOffer = offer
                viewModel.peerId = offer.senderId
                viewModel.setCallState(CallFlowState.INCOMING)
                CallServiceStarter.start(
                    viewModel.appContext(),
                    "ACTION_INCOMING_CALL",
                    offer.senderId,
                    offer.isVideoCall,
                )
                // A pre-negotiation failure is only logged. The call stays INCOMING.
                if (offer.preconnect) {
                    runCatching {
                        (viewModel.openSession() as WebRtcSessionManager).preconnect(offer)
                    }.exceptionOrNull()?.let {
                        Log.w("CallViewModel", "Pré-négociation impossible: " + it.message)
                    }
                }
                return Unit
            }

            if (offer.senderId != viewModel.peerId) {
                val waiting = waitingOffer.value
                // A repeat offer from the sender already waiting is accepted and replaces the
                // stored one. Only a third, different sender is rejected as busy.
                if (waiting != null && waiting.senderId != offer.senderId) {
                    CallSignals.rejectBusy(offer.senderId)
                    return Unit
                }
                waitingOffer.value = offer.copy(senderName = ContactNames.displayName(offer.senderId))
                CallTonePlayer.getInstance(viewModel.appContext()).playWaitingTone()
                viewModel.resetWaitingState()
                // The previous waiting job is cancelled before a new one is launched, so at most
                // one waiting job is referenced at a time.
                viewModel.cancelWaitingJob()
                viewModel.waitingJob = viewModel.viewModelScope.launch(
                    block = CallViewModelTask(viewModel, null, 16),
                )
            } else {
                val session = viewModel.session
                // When there is no session or it is closed, a renegotiation offer from the current
                // peer is silently ignored.
                if (session != null) {
                    val sess = session as WebRtcSessionManager
                    if (!sess.isClosed) {
                        sess.videoEnabled = offer.isVideoCall
                        // Local media and speaker are set up before the remote offer is applied,
                        // and the answer is created only afterwards.
                        sess.setupLocalMedia()
                        sess.applySpeaker(sess.speakerOn)
                        sess.peerConnection?.setRemoteDescription(
                            SessionDescription.Type.OFFER,
                            offer.sdp,
                        )
                        sess.peerConnection?.createAnswer()
                    }
                }
            }
        }
        return Unit
    }

    /**
     * Enregistre l'attente de la piste sous son cid puis envoie la demande
     * d'ajout de piste au serveur ; reprend quand le serveur répond.
     */
    private suspend fun runSendAddTrackSignal(): Any? {
        val engine = extra as io.livekit.android.room.a_2
        val cid = value as String
        val name = owner as String
        val type = pending as e9
        val stream = input as String?
        val builder = argument as jb_2

        return suspendCancellableCoroutine { cont ->
            synchronized(engine.j) {
                engine.j[cid] = cont
            }
            val client = engine.a
            val options = client.m
            val encryptionHolder = options?.c
            // When the holder is absent, the encryption falls back to l7_2.NONE.
            val encryption = if (encryptionHolder != null) {
                encryptionHolder.c as l7_2
            } else {
                l7_2.NONE
            }
            builder.setCid(cid)
            builder.setName(name)
            builder.setType(type)
            // A null stream clears the field, so a reused builder does not carry a stream from an
            // earlier request.
            if (stream != null) {
                builder.setStream(stream)
            } else {
                builder.clearStream()
            }
            builder.setEncryption(encryption)
            val request = LivekitRtc.SignalRequest.newBuilder()
                .setAddTrack(builder.build())
                .build()
            client.q(request)
        }
    }

    /**
     * Rejoint la salle, applique la réponse du serveur à la salle et au
     * participant local, puis configure le moteur.
     */
    private suspend fun runJoin(scope: CoroutineScope): Any? {
        val engine = extra as io.livekit.android.room.a_2
        // The state moves to CONNECTING only from DISCONNECTED. Any other state is left as is.
        if (engine.i() == yi.a_2.DISCONNECTED) {
            engine.p(yi.a_2.CONNECTING)
        }
        val response = engine.a.m(owner as String, pending as String, input as pi.a_2, argument as pi.c_2)
        // This check throws if the join was cancelled while waiting for the server, so a cancelled
        // join never applies the response.
        scope.ensureActive()

        val listener = engine.e
        if (listener != null) {
            if (nj.h_2.INFO >= nj.g_2.a && hm.a_2.d() > 0) {
                response.serverVersion
                hm.a_2.c()
            }
            if (response.room.sid != null) {
                listener.s(response.room.sid)
            } else {
                listener.s(null)
            }
            val properties = yi.c1_2.K
            listener.s.b(properties[1], response.room.name)
            listener.u.b(properties[3], response.room.metadata)
            // The trailer bytes are applied only when listener.x exists and the trailer is
            // non-empty.
            if (listener.x != null && response.sifTrailer.size() != 0) {
                val keyHolder = listener.x!!.a
                (keyHolder.c as FrameCryptorKeyProvider).b(response.sifTrailer.toByteArray())
            }
            // The recording value and its event are updated only when the reported value differs
            // from the current one.
            if (response.room.activeRecording != listener.o()) {
                listener.v.b(properties[4], response.room.activeRecording)
                val events = listener.p
                listener.o()
                events.t(vi.p_2(), listener.o)
            }
            // This check comes after the room fields are applied, so a response without a
            // participant leaves those updates in place.
            if (!response.hasParticipant()) {
                throw a7.z_2("server didn't return a local participant", null)
            }
            listener.A.m(response.participant)

            val localParticipant = listener.A
            val codecs = response.enabledPublishCodecsList
            synchronized(localParticipant.N) {
                localParticipant.N.clear()
                // Seuls les codecs vidéo sont retenus pour la publication.
                localParticipant.N.addAll(
                    codecs.filter { codec ->
                        val parts = codec.mime.split('/').takeIf { it.isNotEmpty() }
                        // For example, "video/VP8" and "VIDEO/H264" are kept because of the
                        // lowercasing, while "audio/opus" is dropped.
                        parts?.get(0)?.lowercase(Locale.ROOT) == "video"
                    },
                )
            }
            if (response.otherParticipantsList.isNotEmpty()) {
                for (info in response.otherParticipantsList) {
                    listener.j(info, info.identity)
                }
            }
        }
        // These engine fields are set even when the listener is null, in which case every room and
        // participant update above is skipped.
        engine.E = false
        engine.D = response.subscriberPrimary
        pj.c_2.b(engine.d, yi.k0_2(engine, response, input as pi.a_2, null))

        // engine.j() runs unless the subscriber is primary without fast publish. subscriberPrimary
        // true with fastPublish false skips it, and any other combination runs it.
        if (!engine.D || response.fastPublish) {
            engine.j()
        }
        engine.a.n()
        return response
    }
}
