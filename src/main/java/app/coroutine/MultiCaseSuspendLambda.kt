package app.coroutine

import actions.TargetAction
import app.chat.RepositoryCallCoroutine
import app.groupcall.GroupCallViewModel as AdhocCallCoordinator
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.FloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import androidx.compose.animation.core.SeekableTransitionState
import app.auth.AuthViewModel
import app.auth.PinAttemptErrorJob
import app.call5.CallViewModel
import call.RoomEventCollector
import callbacks.CallbackTask
import app.messaging3.AdhocCallRepo
import app.messaging3.GroupCallRepository
import app.call6.PendingCallHolder
import app.call6.CallIdHolder
import app.chat3.ChatViewModel
/* used only by the library lambdas kept as comments below (cases 10, 24-27):
import collections.ItemVector
*/
import com.cyvofen.govchat.core.model.ChatUiState
import com.cyvofen.govchat.core.network.GovFCMService
import com.cyvofen.govchat.core.services.CallService
import com.cyvofen.govchat.data.remote.api.RestClient
import com.cyvofen.govchat.data.remote.model.AddMemberRequest
import com.cyvofen.govchat.data.remote.model.AdhocCallInfoDTO
import com.cyvofen.govchat.data.remote.model.DeregisterPushTokenRequest
import com.cyvofen.govchat.data.remote.model.SetMemberRoleRequest
import com.cyvofen.govchat.security.protocol.SenderKeyManager
import com.cyvofen.govchat.ui.common.FileManager
import app.callbacks.CallEventCollector
import app.logging.LogUtils
import app.contacts.NameResolver
import app.share.CoroutineTask
import androidx.compose.ui.geometry.Offset
import app.files.MimeTypes
/* used only by the library lambdas kept as comments below (cases 10, 24-27):
import geometry.Bounds
*/
import app.coroutines2.GroupRepository
import app.coroutines2.SuccessResult
/* used only by the library lambdas kept as comments below (cases 10, 24-27):
import handlers.CancelHandler
*/
import hooks.HookedTarget
/* used only by the library lambdas kept as comments below (cases 10, 24-27):
import io.livekit.android.room.TransportEngine
*/
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import java.util.Arrays
import java.util.concurrent.CancellationException
/* used only by the library lambdas kept as comments below (cases 10, 24-27):
import layout.BoundsSource
import layout.ChildCoordinates
import livekit.org.webrtc.RTCStatsCollectorCallback
import livekit.org.webrtc.RTCStatsReport
import livekit.org.webrtc.RtpReceiver
*/
import loaders.ValueLoader
import app.obratro.navigateToStartup
import androidx.navigation.NavHostController as RouteController
import notices.NoticeCollector
import app.session.AppDataWiper
import app.chat2.getCryptoSalt
import app.chat2.setPinFailCount
/* used only by the library lambdas kept as comments below (cases 10, 24-27):
import responder.ChildBoundsProvider
import responder.ResponderNode
*/
import app.webrtc3.CallSession as RoomClient
import app.webrtc3.WebRtcSessionManager as RoomClientImpl
import app.tasks4.TaskRunnable
import screens.ActionEventCollector
import app.security3.PinCheckResult
import app.security3.PasswordHasher as PinHasher
import app.security3.EncryptedPrefs as SecurePrefs
import app.security3.SessionManager as SessionState
/*
import transport.PeerTransport
*/
import unlock.UnlockTask
/*
import viewport.ViewRequest
*/

// The decompiled names of the types that cases 3 and 23 cast to.
private typealias TransitionSeeker = SeekableTransitionState<Any?>
private typealias ScopedBlock = suspend CoroutineScope.(Offset) -> Unit
private typealias PointerTarget = Offset

/**
 * One suspend function object for many call sites. caseIndex picks the branch in invoke, and the
 * three capture slots hold different types per case. They are cast only when that case runs, so a
 * wrong slot type fails with ClassCastException at invocation, not at construction.
 */
@Suppress("UNCHECKED_CAST")
class MultiCaseSuspendLambda private constructor(
    private val caseIndex: Int,
    @JvmField
    var capturedA: Any?,
    @JvmField
    var capturedB: Any?,
    @JvmField
    var capturedC: Any?,
) : suspend (Any?) -> Any? {

    /* LiveKit's own lambda (its PeerConnectionTransport); kept as a comment with case 24 below.
    /**
     * Case 24: the transport goes in slot B and the block in slot C.
     */
    constructor(
        block: suspend CoroutineScope.() -> Any?,
        transport: PeerTransport,
    ) : this(24, null, transport, block)
    */

    /**
     * Same slots as the primary constructor, but caseIndex comes last.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        caseIndex: Int,
    ) : this(caseIndex, first, second, third)

    /**
     * Form of the call sites that hand over a continuation (always null there); it is not kept.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        continuation: Continuation<*>?,
        caseIndex: Int,
    ) : this(caseIndex, first, second, third)

    /**
     * Slot A is left null; the continuation is not kept.
     */
    constructor(
        second: Any?,
        third: Any?,
        continuation: Continuation<*>?,
        caseIndex: Int,
    ) : this(caseIndex, null, second, third)

    /**
     * Slot A is left null.
     */
    constructor(
        second: Any?,
        third: Any?,
        caseIndex: Int,
    ) : this(caseIndex, null, second, third)

    /**
     * Slots A and B are left null.
     */
    constructor(
        third: Any?,
        caseIndex: Int,
    ) : this(caseIndex, null, null, third)

    /**
     * Case 6: the deferred goes in slot B and the block in slot C.
     */
    constructor(
        deferred: CompletableDeferred<*>,
        block: suspend CoroutineScope.() -> Any?,
    ) : this(6, null, deferred, block)

    private suspend fun startAdhocIncomingCall(): Any {
        val callerName = NameResolver.resolveDisplayName(capturedA as String, false)
        val adhocId = capturedB as String
        // A blank id leaves PendingCallHolder untouched, but the service is still started with that blank
        // id.
        if (!adhocId.isBlank()) {
            PendingCallHolder.adhocCallerId = adhocId
            PendingCallHolder.adhocCallName = callerName
            PendingCallHolder.incoming = false
            PendingCallHolder.kind = CallIdHolder.ADHOC
            PendingCallHolder.timestamp = System.currentTimeMillis()
        }

        val service = capturedC as GovFCMService
        val incomingCallIntent =
            Intent(service, CallService::class.java).apply {
                action = "ACTION_ADHOC_INCOMING"
                putExtra("EXTRA_ADHOC_ID", adhocId)
                putExtra("EXTRA_CALLER_NAME", callerName)
                putExtra("EXTRA_IS_VIDEO", false)
            }

        service.startForegroundService(incomingCallIntent)
        return Unit
    }

    // Exécute l'action entre les deux rappels ; le rappel de fin s'exécute même en cas d'erreur
    private suspend fun deleteCallError(): Any {
        val target = capturedB as HookedTarget
        try {
            target.beforeAction?.invoke()
            (capturedC as TargetAction).run(target)
        } finally {
            // Also runs when beforeAction throws. In that case the action is skipped.
            target.afterAction?.invoke()
        }
        return Unit
    }

    private suspend fun deregisterPush(): Any {
        // runCatching also catches CancellationException, so every failure here is only logged and
        // the call always returns Unit.
        runCatching {
            RestClient.api.deregisterPushToken(
                capturedB as String,
                DeregisterPushTokenRequest(capturedC as String)
            )
        }.exceptionOrNull()?.let { t ->
            LogUtils.logMessage(
                "Désenregistrement push non abouti (ignoré): ",
                t.message,
                "SessionManager"
            )
        }
        return Unit
    }

    // Positionne la transition vers l'avant-dernière entrée selon la progression du retour
    private suspend fun scrollToLastVisibleItem(): Any {
        val backStack = capturedB as MutableState<List<Any?>>
        // Needs at least two entries. With [home, detail], the seek targets home (index size - 2).
        if (backStack.value.size > 1) {
            val previousEntry = backStack.value[backStack.value.size - 2]
            (capturedA as TransitionSeeker).seekTo((capturedC as FloatState).floatValue, previousEntry)
        }
        return Unit
    }

    /* LiveKit's own lambdas (its RTCEngine and PeerConnectionTransport), kept as comments with cases 25-27 below.
    private suspend fun deliverRtcStats(): Any {
        val callback = capturedB as RTCStatsCollectorCallback
        val transport = capturedA as PeerTransport?
        val delivered = transport?.execute(SuspendTask(capturedC as RtpReceiver, callback, null, 11))
        // A null transport or a null execute result still hands the callback an empty report, so
        // the caller gets a delivery.
        if (delivered == null) {
            callback.onStatsDelivered(RTCStatsReport(0L, emptyMap()))
        }
        return Unit
    }

    private suspend fun runLockedCallback(): Any {
        val engine = capturedC as TransportEngine
        engine.configurationLock.withLock {
            // The current config is read and passed to the listener while configurationLock is
            // held.
            engine.publisher?.listener?.invoke(TransportEngine.currentConfig(engine))
        }
        return Unit
    }

    private suspend fun fetchTrackInfo(): Any? {
        // Returns null when there is no subscriber.
        val subscriber = (capturedA as TransportEngine).subscriber ?: return null
        return subscriber.execute(
            SuspendTask(capturedB as Ref.ObjectRef<*>, capturedC as Ref.ObjectRef<*>, null, 12)
        )
    }
    */

    /**
     * The meaning of arg depends on the case: a scope, an event, a Pair or a ProduceStateScope.
     */
    override suspend fun invoke(arg: Any?): Any? {
        return when (caseIndex) {
            /* Cases 0 and 1 are androidx.compose.foundation's AnchoredDraggableState.anchoredDrag lambdas (they read its private
               anchoredDragScope); the library runs its own copy and the app never builds these cases, so they stay as comments.
            0 -> {
                val host = capturedC as HandlerHost
                (capturedB as suspend (HandlerScope, HandlerEvent) -> Any?)
                    .invoke(host.handlerScope, arg as HandlerEvent)
                Unit
            }

            1 -> {
                // arg must be a Pair whose first element is a HandlerEvent. The second element is
                // passed through untouched.
                val pair = arg as Pair<*, *>
                val host = capturedC as HandlerHost
                (capturedB as suspend (HandlerScope, HandlerEvent, Any?) -> Any?)
                    .invoke(host.handlerScope, pair.first as HandlerEvent, pair.second)
                Unit
            }
            */
            0, 1 -> Unit

            2 -> GroupCallRepository.groupEventsFlow.collect(
                CallEventCollector(
                    capturedA as RouteController,
                    capturedB as CallViewModel,
                    capturedC as State<*>,
                    4
                )
            )

            3 -> {
                (capturedB as ScopedBlock).invoke(arg as CoroutineScope, capturedC as PointerTarget)
                Unit
            }

            4 -> {
                val flow = capturedC as Flow<Any?>
                val context = capturedB as CoroutineContext
                val scope = arg as ProduceStateScope<Any?>
                // With an empty context, collection runs in the caller's context and skips
                // withContext. Otherwise values are collected in the given context but still
                // assigned to the produce scope.
                if (context == EmptyCoroutineContext) {
                    flow.collect { scope.value = it }
                } else {
                    withContext(context) { flow.collect { scope.value = it } }
                }
                Unit
            }

            5 -> {
                (capturedB as Ref.ObjectRef<Any?>).element = (capturedC as ValueLoader).load()
                Unit
            }

            6 -> {
                val deferred = capturedB as CompletableDeferred<Any?>
                val block = capturedC as suspend CoroutineScope.() -> Any?
                deferred.completeWith(runCatching { block(arg as CoroutineScope) })
                Unit
            }

            7 -> {
                val nav = capturedC as RouteController
                val coordinator = capturedB as AdhocCallCoordinator
                // The task runs on IO, and its return value is cast to Result.
                val result = withContext(
                    Dispatchers.IO,
                    RepositoryCallCoroutine(capturedA as String, 2)
                ) as Result<AdhocCallInfoDTO>
                // Success and failure both close the screen. Only success notifies the
                // coordinator.
                result.onSuccess {
                    coordinator.joinAdhocCall(it)
                    navigateToStartup(nav)
                }
                result.exceptionOrNull()?.let {
                    Log.e("AppNavigation", "Adhoc join failed: " + it.message)
                    navigateToStartup(nav)
                }
                Unit
            }

            8 -> {
                val memberIds = capturedB as List<String>
                val groupId = capturedC as String
                // Stays false unless the add request succeeds and every later step returns
                // normally.
                var added = false
                try {
                    if (memberIds.isEmpty()) {
                        GroupRepository.postMessage("Aucun membre a ajouter")
                        return false
                    }
                    // Drops blank ids and the current user, then removes duplicates. For example,
                    // ["a", "a", "", me] becomes ["a"], and the success text reads "1 membre(s)
                    // ajoute(s)".
                    val validIds = memberIds
                        .filter { !it.isBlank() && it != SessionState.currentUserId }
                        .distinct()
                    if (validIds.isEmpty()) {
                        GroupRepository.postMessage("Aucun membre valide a ajouter")
                        return false
                    }
                    val response = RestClient.api.addMembers(groupId, AddMemberRequest(validIds))
                    if (!response.isSuccessful) {
                        Log.w("GroupRepository", "Echec ajout membres: " + response.errorBody()?.string())
                        GroupRepository.postMessage("Impossible d'ajouter les membres")
                    } else {
                        Log.i("GroupRepository", "Membres ajoutés - ROTATION de la Sender Key...")
                        // The members are already added on the server at this point. If rotation
                        // or refresh throws, the catch emits an error and the result stays false.
                        SenderKeyManager.rotateAndDistribute(groupId)
                        GroupRepository.groupCache[groupId] = System.currentTimeMillis()
                        GroupRepository.clearLocalGroups()
                        GroupRepository.messages.tryEmit(SuccessResult("${validIds.size} membre(s) ajoute(s)"))
                        added = true
                    }
                } catch (e: Exception) {
                    Log.e("GroupRepository", "Erreur ajout membres", e)
                    GroupRepository.postMessage("Erreur lors de l'ajout des membres")
                }
                added
            }

            // Only the HTTP success flag is returned. Exceptions are logged and give false.
            9 -> try {
                RestClient.api.setMemberRole(
                    capturedA as String,
                    capturedB as String,
                    SetMemberRoleRequest(capturedC as String)
                ).isSuccessful
            } catch (e: Exception) {
                LogUtils.logError("Erreur setMemberRole: ", e.message, "GroupRepository")
                false
            }

            /* Case 10 is androidx.compose.foundation's BringIntoViewResponderNode.bringIntoView lambda with ContentInViewNode.bringChildIntoView
               inlined (private members of ContentInViewNode); the library runs its own copy and the app never builds this case, so it stays as a comment.
            10 -> {
                val node = capturedA as ResponderNode
                val viewport = node.viewport
                val boundsProvider = ChildBoundsProvider(node, capturedB as ChildCoordinates, capturedC as BoundsSource)
                // Returns without suspending when the bounds are unknown or already fully visible.
                val currentBounds = boundsProvider.invoke() as Bounds?
                if (currentBounds != null && !viewport.isFullyVisible(currentBounds)) {
                    suspendCancellableCoroutine<Unit> { continuation ->
                        val request = ViewRequest(boundsProvider, continuation)
                        val queue = viewport.requests
                        val items: ItemVector = queue.items
                        val requestBounds = boundsProvider.invoke() as Bounds?
                        if (requestBounds == null) {
                            continuation.resume(Unit)
                        } else {
                            // The handler is registered before the request joins the queue.
                            continuation.invokeOnCancellation(CancelHandler(14, queue, request))
                            // Insère la demande après la plus récente qui la contient, annule celles qui ne se recouvrent pas
                            run insert@{
                                // Scans from the last queued request to the first.
                                for (i in (0 until items.size).reversed()) {
                                    val otherBounds = (items.content[i] as ViewRequest).bounds.invoke() as Bounds?
                                    if (otherBounds != null) {
                                        val intersection = requestBounds.intersect(otherBounds)
                                        if (intersection == requestBounds) {
                                            items.insert(i + 1, request)
                                            return@insert
                                        }
                                        if (intersection != otherBounds) {
                                            val cause = CancellationException(
                                                "bringIntoView call interrupted by a newer, non-overlapping call"
                                            )
                                            for (j in items.size - 1..i) {
                                                (items.content[i] as ViewRequest).continuation.cancel(cause)
                                            }
                                        }
                                    }
                                }
                                // Reached only when no queued request contains this one, so it
                                // goes to the front.
                                items.insert(0, request)
                            }
                            // A running animation picks up the new request. Otherwise one is
                            // started here.
                            if (!viewport.animationRunning) {
                                viewport.startAnimation(0L)
                            }
                        }
                    }
                }
                Unit
            }
            */
            10 -> Unit

            11 -> {
                val state = capturedC as MutableState<List<Any?>>
                // The task result replaces the whole list.
                state.value = withContext(Dispatchers.IO, CallbackTask(capturedB as List<*>, null, 7)) as List<Any?>
                Unit
            }

            12 -> {
                val state = capturedC as MutableState<ChatUiState>
                // The success message wins over the error message. If both are null, nothing is
                // shown and nothing is cleared.
                val message = state.value.successMessage ?: state.value.errorMessage ?: return Unit
                (capturedA as SnackbarHostState).showSnackbar(message)
                (capturedB as ChatViewModel).uiStateFlow.update {
                    it.copy(errorMessage = null, successMessage = null)
                }
                Unit
            }

            // PIN entry. The panic PIN is checked before the normal PIN, so a PIN whose panic
            // check is anything other than INCORRECT wipes data and never reaches the normal check
            // or the fail counter.
            13 -> {
                val application = capturedB as Application
                val pinChars = (capturedA as String).toCharArray()
                val salt = getCryptoSalt(application)
                if (SecurePrefs.getString(application, "gov_panic", "panic_enabled") == "true" &&
                    PinHasher.checkSecret(
                        pinChars,
                        salt,
                        SecurePrefs.getString(application, "gov_panic", "panic_pin_hash")
                    ) != PinCheckResult.INCORRECT
                ) {
                    // Code de panique : notifie le serveur puis efface les données
                    var token = SessionState.authToken
                    // An empty in-memory token falls back to the stored one. If both are blank, no
                    // thread is started and the wiper receives null.
                    if (token.isBlank()) {
                        token = SecurePrefs.getString(application, "gov_account", "auth_token") ?: ""
                    }
                    var thread: Thread? = null
                    if (!token.isBlank()) {
                        thread = Thread(TaskRunnable(4, app.calls.AppHelpers.baseUrl, token))
                        thread.start()
                    }
                    AppDataWiper.wipeAppData(application, thread)
                } else {
                    val result = PinHasher.checkSecret(
                        pinChars,
                        salt,
                        SecurePrefs.getString(application, "gov_security", "pin_hash")
                    )
                    if (result == PinCheckResult.INCORRECT) {
                        val failCount =
                            (SecurePrefs.getString(application, "gov_security", "pin_fail_count")?.toIntOrNull() ?: 0) + 1
                        setPinFailCount(application, failCount)
                        withContext(Dispatchers.Main, PinAttemptErrorJob(failCount, null, capturedC as AuthViewModel) as suspend CoroutineScope.() -> Unit)
                    } else {
                        // Only rehashes when a salt exists. With an empty salt the PIN still
                        // unlocks, but the old hash stays.
                        if (result == PinCheckResult.CORRECT_A_MIGRER && salt.isNotEmpty()) {
                            val hash = PinHasher.hashSecret(pinChars, salt)
                            SecurePrefs.putString(application, "gov_security", "pin_hash", hash)
                            Log.i("AuthViewModel", "Hash du PIN migre vers PBKDF2")
                        }
                        // The PIN chars are cleared before the counter reset and the unlock
                        // launch.
                        Arrays.fill(pinChars, 0, pinChars.size, '\u0000')
                        setPinFailCount(application, 0)
                        val viewModel = capturedC as AuthViewModel
                        viewModel.viewModelScope.launch(
                            Dispatchers.IO,
                            block = UnlockTask(application, viewModel, null, 9)
                        )
                    }
                }
                Unit
            }

            14 -> {
                val members = capturedA as List<String>
                val viewModel = capturedB as CallViewModel
                val names = members.map { NameResolver.getDisplayName(it) }
                // Cleared only when the call fails. On success the message stays until something
                // else resets it.
                viewModel.waitingMessage.value = "En attente de " + names.joinToString(", ") + "..."
                val result = AdhocCallRepo.initiateCall(
                    capturedC as String,
                    members,
                    viewModel.uiState.value.isVideoCall
                )
                result.exceptionOrNull()?.let {
                    LogUtils.logError("Adhoc call failed: ", it.message, "CallViewModel")
                    viewModel.waitingMessage.value = null
                }
                Unit
            }

            15 -> (capturedA as RoomClientImpl).callStatus.collect(
                RoomEventCollector(capturedB as String, capturedC as CallViewModel, 0)
            )

            16 -> {
                val viewModel = capturedC as CallViewModel
                viewModel.stopCall(viewModel.getApplication())
                // The call is stopped first. Release and clearing of roomClient happen under
                // engineMutex, so other holders of the mutex see either the live client or null.
                viewModel.engineMutex.withLock {
                    viewModel.roomClient?.let { (it as RoomClientImpl).destroy() }
                    viewModel.roomClient = null
                }
                Unit
            }

            17 -> ((capturedA as RoomClient) as RoomClientImpl).callStatus.collect(
                RoomEventCollector(capturedB as String, capturedC as CallViewModel, 1)
            )

            18 -> (capturedA as AdhocCallCoordinator).sideEffects.collect(
                ActionEventCollector(capturedB as MutableState<*>, capturedC as () -> Unit)
            )

            19 -> (capturedA as AdhocCallCoordinator).noticeEvents.collect(
                NoticeCollector(capturedB as SnackbarHostState, capturedC as Context)
            )

            20 -> {
                val messageId = capturedC as String
                val viewModel = capturedB as ChatViewModel
                val uiState = viewModel.uiStateFlow
                val message = viewModel.participants.value.firstOrNull { it.messageId == messageId }
                if (message == null) {
                    Log.w("ChatViewModel", "exportMessage: id=" + messageId + " not in chatMessages state")
                    uiState.update { it.copy(errorMessage = "Fichier non disponible localement") }
                    return Unit
                }
                // A locked transfer is refused without any UI message.
                if (message.transferLocked) {
                    Log.w("ChatViewModel", "exportMessage refuse: fichier protege (transferLocked)")
                    return Unit
                }
                val localUri = message.localUri
                val fileMimeType = message.fileMimeType
                if (localUri != null && !localUri.isBlank() && fileMimeType != null && !fileMimeType.isBlank()) {
                    // The file name comes from the last path segment. For example,
                    // ".../docs/report.pdf" gives "report.pdf".
                    val lastPathSegment = Uri.parse(localUri).lastPathSegment
                    val fileName = lastPathSegment
                        ?.substringAfterLast('/', lastPathSegment)
                        ?.takeIf { !it.isBlank() }
                    val extension = MimeTypes.getExtensionFromMimeType(fileMimeType) ?: "bin"
                    // Used only when the URI yields no name. An unknown MIME type gives
                    // "secureFile_<millis>.bin".
                    val exportName = fileName ?: ("secureFile_" + System.currentTimeMillis() + "." + extension)
                    val application = viewModel.getApplication<Application>()
                    val uri = FileManager.exportToPublicStorage(
                        application,
                        Uri.parse(localUri),
                        exportName,
                        fileMimeType
                    )
                    withContext(Dispatchers.Main, CoroutineTask(uri, application, viewModel, null, 8) as suspend CoroutineScope.() -> Unit)
                    return Unit
                }
                // Logs only whether each field is present, plus at most 40 characters of text.
                Log.w(
                    "ChatViewModel",
                    "exportMessage: localUri=" + !(localUri == null || localUri.isBlank()) +
                        " mime=" + !(fileMimeType == null || fileMimeType.isBlank()) +
                        " text=" + message.text.take(40)
                )
                uiState.update { it.copy(errorMessage = "Fichier non disponible localement") }
                Unit
            }

            21 -> startAdhocIncomingCall()
            22 -> deleteCallError()
            23 -> scrollToLastVisibleItem()

            /* Cases 24-27 are LiveKit's own lambdas (PeerConnectionTransport, RTCEngine); LiveKit runs its own copy and the app never
               builds these cases, so they stay as comments.
            // N'exécute plus le bloc une fois le transport fermé
            24 -> if ((capturedB as PeerTransport).closed.get()) {
                null
            } else {
                (capturedC as suspend CoroutineScope.() -> Any?).invoke(arg as CoroutineScope)
            }

            25 -> deliverRtcStats()
            26 -> runLockedCallback()
            27 -> fetchTrackInfo()
            */
            24, 25, 26, 27 -> null
            else -> deregisterPush()
        }
    }
}
