package app.groupcall

import app.chat.UpdatePseudonymJob
import android.app.Application
import android.content.Context
import android.util.Log
import com.cyvofen.govchat.core.model.ChatMessageUI
import com.cyvofen.govchat.data.remote.model.UpdateDisplayNameResponse
import com.cyvofen.govchat.security.protocol.CallE2EEKeyManager
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import session.x_2
import session.y_2
import livekit.org.webrtc.PeerConnectionFactory
import m2.e1_2
import m2.f1_2
import m2.v2_2
import m2.y0_2
import app.messaging3.ActiveGroupCalls
import app.messaging3.GroupCallRepository
import chat.isScrolledToBottom
import app.calls.AppHelpers
import retrofit2.HttpException
import app.callservice.CallIntentSender
import app.webrtc4.b1_2
import app.webrtc4.c1_2
import app.webrtc4.z0_2
import app.security3.EncryptedPrefs

internal suspend fun joinCallAction(
    groupId: String,
    viewModel: GroupCallViewModel,
    groupName: String,
) {
    val result = GroupCallRepository.getGroupCallInfo(groupId)
    result.onSuccess { dto ->
        viewModel.roomName = dto.roomName
        viewModel.updateInitiator(dto.initiatorId, dto.initiatorModerationRevoked)
        viewModel._uiState.value = viewModel._uiState.value.copy(isVideo = dto.isVideo)
        // An empty participant list is passed to awaitKey as null.
        val participants = dto.participants.ifEmpty { null }
        // Use the cached E2EE key if present, otherwise wait for it, retrying once
        var key = CallE2EEKeyManager.getCachedKey(dto.roomName)
            ?: CallE2EEKeyManager.awaitKey(dto.roomName, groupId, participants)
        if (key == null) {
            Log.w("GroupCallVM", "Cl\u00e9 E2EE non re\u00e7ue au premier essai, retry...")
            key = CallE2EEKeyManager.awaitKey(dto.roomName, groupId, participants)
        }
        // No key after two waits means the join is aborted rather than connecting without E2EE.
        if (key == null) {
            Log.e("GroupCallVM", "Impossible de s\u00e9curiser l'appel \u2014 cl\u00e9 E2EE non re\u00e7ue apr\u00e8s retry")
            viewModel.abortJoin(groupId)
            return@onSuccess
        }
        // A null connection ends the join here. No call intent is sent and the call is not marked
        // joined.
        val connection = viewModel.requestConnection(groupId, dto) ?: return@onSuccess
        viewModel.connectToRoom(connection.first, connection.second, dto.isVideo, key)
        CallIntentSender.startGroupCall(viewModel.getApplication<Application>(), groupId, groupName, dto.isVideo)
        ActiveGroupCalls.markJoined(groupId, dto.isVideo)
    }
    // On failure the error is shown in the UI state and the call state is cleaned up.
    result.exceptionOrNull()?.let { error ->
        Log.e("GroupCallVM", "Erreur rejoindre: ${error.message}")
        val message = AppHelpers.errorMessage(viewModel.getApplication<Application>(), error)
        viewModel._uiState.value = viewModel._uiState.value.copy(error = message)
        viewModel.cleanupCall()
    }
}

internal suspend fun chatMessagesAction(
    messages: List<ChatMessageUI>,
    items: List<*>,
    listState: y_2,
    scope: CoroutineScope,
    initialScrollDone: y0_2<Boolean>,
    lastMessageId: f1_2,
    scrolledToBottom: v2_2<Boolean>,
    unreadCount: e1_2,
) {
    // Nothing happens until both lists are non-empty, so the initial scroll waits for data.
    if (messages.isEmpty() || items.isEmpty()) return
    val last = messages.last()
    if (initialScrollDone.value) {
        // Only a change of the newest message id counts. A repeated id leaves the unread count
        // unchanged.
        if (last.id != lastMessageId.h()) {
            // Count incoming messages while the user is scrolled away, otherwise follow the newest one
            if (!last.isFromMe && !isScrolledToBottom(scrolledToBottom)) {
                unreadCount.i(unreadCount.h() + 1)
            } else {
                scope.launch(block = x_2(listState, null, 1))
                unreadCount.i(0)
            }
            lastMessageId.i(last.id)
        }
        return
    }
    // The first load jumps to index 0 once and records the newest id without counting it as
    // unread.
    listState.j(0)
    initialScrollDone.value = true
    lastMessageId.i(last.id)
}

internal suspend fun displayNameAction(
    context: Context,
    onUpdated: (String) -> Unit,
    conflictMessage: String,
    invalidMessage: String,
    httpErrorMessage: String,
    errorMessage: String,
    newName: String,
    error: y0_2<String?>,
    loading: y0_2<Boolean>,
) {
    try {
        val response: UpdateDisplayNameResponse = withContext(Dispatchers.IO, UpdatePseudonymJob(newName, null, 12))
        // The name is stored before onUpdated so the saved value matches what callers see.
        EncryptedPrefs.putString(context, "gov_account", "user_pseudonym", response.displayName)
        onUpdated(response.displayName)
    } catch (e: HttpException) {
        val code = e.code()
        error.value = when (code) {
            400 -> invalidMessage
            409 -> conflictMessage
            else -> httpErrorMessage
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        error.value = errorMessage
    } finally {
        // Loading is cleared on success and on every caught error.
        loading.value = false
    }
}

internal suspend fun CoroutineScope.roomConnectAction(
    room: c1_2,
    options: pi.a_2,
    url: String,
    token: String,
) {
    // Fast check before taking the lock. It is repeated under the lock because another caller may
    // connect between this check and acquiring room.G.
    if (room.l() != z0_2.DISCONNECTED) {
        throw IllegalStateException("Room.connect attempted while room is not disconnected!")
    }
    val roomOptions = Ref.ObjectRef<pi.c_2>()
    room.G.withLock {
        if (room.l() != z0_2.DISCONNECTED) {
            throw IllegalStateException("Room.connect attempted while room is not disconnected!")
        }
        // Cancel the scope left from a previous connection and wait for it to finish
        if (room::o.isInitialized) {
            // Take the job before cancelling, then join it, so the old scope's work has finished
            // before room.o is replaced.
            val previousJob = room.o.coroutineContext.job
            room.o.cancel()
            previousJob.join()
        }
        // The state is set to CONNECTING while still holding the lock, so a concurrent call fails
        // the check above once the lock is released.
        room.t(z0_2.CONNECTING)
        room.F = options
        // The SupervisorJob keeps one failed child from cancelling the rest of the room scope.
        room.o = CoroutineScope(room.c + SupervisorJob())
        val client = room.A
        val settings = room.b
        roomOptions.element = pi.c_2(
            room.y, client.y, room.z, settings.a, settings.c, settings.b, settings.d, settings.e, settings.f,
        )
        // The client scope is rebuilt only when its job is no longer active.
        if (!client.d.isActive) {
            client.d = CoroutineScope(client.b + SupervisorJob())
        }
        room.o.launch(block = tf.i(room, null, 3))
        val current = roomOptions.element
        if (current.c != null) {
            val transport = current.c.b as o0.l_2
            val factory = (room.g.b as bj.c_2).b.get() as PeerConnectionFactory
            val rtcHandler = ui.d_2(transport, factory, ui.a_2)
            rtcHandler.d(room, t0.d_2(room, 6))
            room.x = rtcHandler
            room.a.H = rtcHandler
        }
    }
    val connectJob = room.o.launch(
        room.d + b1_2(CoroutineExceptionHandler),
        block = ai.a0_2(room, url, token, options, roomOptions, null),
    )
    // Cancelling the caller cancels the connect job; its completion cause is kept in failure
    val outerHandle = this.coroutineContext.job.invokeOnCompletion(t0.d_2(connectJob, 7))
    val failure = Ref.ObjectRef<Throwable?>()
    connectJob.invokeOnCompletion(a1.d_2(25, outerHandle, failure))
    connectJob.join()
    // Any failure is rethrown. Only failures that are not cancellations are reported as
    // JOIN_FAILURE.
    failure.element?.let { error ->
        if (error !is CancellationException) {
            room.m(vi.b_2.JOIN_FAILURE)
        }
        throw error
    }
}
