/*
 * Keeps the app-wide state of a single ad hoc call and wraps the REST requests that create, join,
 * decline, invite to, leave and delete it. Creating writes both the call and its id into the state
 * flows, and joining writes only the call. Leaving, deleting and forceTerminate clear both, while
 * decline and invite leave the state alone. The event flows are exposed read-only and are never
 * emitted into from this object, only through their internal mutable twins. resolveAllCallStates
 * only clears busy, so a caller claims busy before calling it.
 */
package app.messaging3

import android.content.Context
import android.util.Log
import app.call3.CallCoordinator
import app.tasks3.BackgroundTask
import app.tasks3.BgTasks
import kotlinx.coroutines.launch
import app.logging.LogUtils as ValueUtils
import com.cyvofen.govchat.data.remote.api.RestClient
import com.cyvofen.govchat.data.remote.model.AdhocCallAddRequest
import com.cyvofen.govchat.data.remote.model.AdhocCallInfoDTO
import com.cyvofen.govchat.data.remote.model.AdhocCallInviteRequest
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

object AdhocCallRepo {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later launches still run
     * on the IO dispatcher.
     */
    internal val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Claimed by initializeListeners with compareAndSet, so while it stays true no second
     * collector task is started.
     */
    val listening = AtomicBoolean(false)

    /**
     * Last DTO returned by initiateCall or joinCall; null means no ad hoc call is held.
     */
    internal val activeCallState     = MutableStateFlow<AdhocCallInfoDTO?>(null)
    val activeCall: StateFlow<AdhocCallInfoDTO?> = activeCallState.asStateFlow()

    /**
     * Written only by initiateCall, so after joinCall the id is read from activeCall instead, as
     * resolveAllCallStates and forceTerminate do.
     */
    internal val activeAdhocIdState  = MutableStateFlow<String?>(null)
    val activeAdhocId: StateFlow<String?> = activeAdhocIdState.asStateFlow()

    /**
     * With no replay, an emission made while nobody collects is lost; the one-slot buffer lets
     * tryEmit succeed while a collector is still busy.
     */
    internal val mutableEvents       = MutableSharedFlow<AdhocCallInfoDTO>(extraBufferCapacity = 1)
    val events: SharedFlow<AdhocCallInfoDTO>     = mutableEvents.asSharedFlow()

    internal val mutableCallEnded    = MutableSharedFlow<AdhocCallInfoDTO>(extraBufferCapacity = 1)
    val callEnded: SharedFlow<AdhocCallInfoDTO>  = mutableCallEnded.asSharedFlow()

    internal val mutableCallDeclined = MutableSharedFlow<AdhocCallInfoDTO>(extraBufferCapacity = 1)
    val callDeclined: SharedFlow<AdhocCallInfoDTO> = mutableCallDeclined.asSharedFlow()

    internal val mutableCallJoined   = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val callJoined: SharedFlow<String> = mutableCallJoined.asSharedFlow()

    internal val mutableCallLeft     = MutableSharedFlow<AdhocCallInfoDTO>(extraBufferCapacity = 1)
    val callLeft: SharedFlow<AdhocCallInfoDTO>   = mutableCallLeft.asSharedFlow()

    internal val mutableInviteSent   = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val inviteSent: SharedFlow<String> = mutableInviteSent.asSharedFlow()

    @JvmName("initiateCall")
    suspend fun initiateCall(
        contactId: String,
        participants: List<String>,
        isVideo: Boolean,
    ): Result<AdhocCallInfoDTO> {
        // On failure the state flows are left as they were, and the exception is logged and
        // returned inside the Result.
        return try {
            val request = AdhocCallInviteRequest(contactId, participants, isVideo)
            val dto = RestClient.api.createAdhocCall(request)
            activeCallState.value = dto
            activeAdhocIdState.value = dto.adhocId
            Result.success(dto)
        } catch (e: Exception) {
            Log.e("AdhocCallRepo", "initiateCall error: " + e.message)
            Result.failure(e)
        }
    }

    suspend fun deleteCall(adhocId: String) {
        try {
            RestClient.api.deleteAdhocCall(adhocId)
        } catch (e: Exception) {
            // Errors are ignored; the local state is cleared regardless
        }
        activeCallState.value = null
        activeAdhocIdState.value = null
    }

    @JvmName("declineCall")
    suspend fun declineCall(adhocId: String): Result<Unit> {
        // Only the server is told; the local state is kept and a failure is returned without
        // logging.
        return try {
            RestClient.api.declineAdhocCall(adhocId)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    @JvmName("inviteToCall")
    suspend fun inviteToCall(adhocId: String, participants: List<String>): Result<Unit> {
        return try {
            val request = AdhocCallAddRequest(invitedIds = participants)
            RestClient.api.inviteToAdhocCall(adhocId, request)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    @JvmName("joinCall")
    suspend fun joinCall(adhocId: String): Result<AdhocCallInfoDTO> {
        return try {
            // Only the call is stored; activeAdhocId keeps whatever initiateCall last set,
            // possibly null.
            val dto = RestClient.api.joinAdhocCall(adhocId)
            activeCallState.value = dto
            Result.success(dto)
        } catch (e: Exception) {
            Log.e("AdhocCallRepo", "joinCall error: " + e.message)
            Result.failure(e)
        }
    }

    @JvmName("leaveCall")
    suspend fun leaveCall(adhocId: String): Result<Unit> {
        // The state is cleared only after the server accepts the leave; on failure the call stays
        // marked active until forceTerminate clears it.
        return try {
            RestClient.api.leaveAdhocCall(adhocId)
            activeCallState.value = null
            activeAdhocIdState.value = null
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun parseAdhocCallInfo(msg: Map<String, Any?>): AdhocCallInfoDTO? {
        return try {
            // A missing or non-map adhocInfo, or a missing adhocId, yields null; other fields fall
            // back, so adhocInfo holding only adhocId a1 gives call a1 with an empty room, isVideo
            // false and no participants.
            val m = msg["adhocInfo"] as? Map<String, Any?> ?: return null
            AdhocCallInfoDTO(
                adhocId = m["adhocId"] as? String ?: return null,
                roomName = m["roomName"] as? String ?: "",
                isVideo = m["isVideo"] as? Boolean ?: false,
                token = m["token"] as? String,
                lkUrl = m["lkUrl"] as? String,
                e2eKey = m["e2eKey"] as? String,
                participants = (m["participants"] as? List<String>) ?: emptyList(),
                initiatorId = m["initiatorId"] as? String ?: "",
            )
        } catch (e: Exception) {
            ValueUtils.logError("Parse error: ", e.message, "AdhocCallRepo"); null
        }
    }

    /** Set while a resolve of the call states runs, so only one runs at a time. */
    val busy = AtomicBoolean(false)

    /**
     * Starts the WebSocket listener for ad hoc call signals once; the listener clears [listening]
     * when it stops, so a later call starts it again.
     */
    fun initializeListeners(context: Context) {
        // Only the caller that flips listening from false to true goes on; every other caller
        // returns at once.
        if (!listening.compareAndSet(false, true)) return
        scope.launch {
            BgTasks.run(BackgroundTask.ADHOC_SIGNAL_COLLECTOR)
        }
    }

    /**
     * Brings the ad hoc state in line with the call the app holds: an ad hoc call still marked
     * active while [CallCoordinator] holds no call is left over and is cleared. Clears [busy] when
     * done.
     */
    suspend fun resolveAllCallStates() {
        try {
            val adhocId = activeAdhocIdState.value ?: activeCallState.value?.adhocId
            // Example: id a1 is still stored while CallCoordinator reports no live call, so a1 is
            // force-terminated; with a live call nothing changes.
            if (adhocId != null && !CallCoordinator.state.value.isAlive) {
                Log.w("AdhocCallRepo", "Appel ad hoc resté actif sans appel en cours: $adhocId")
                forceTerminate(adhocId)
            }
        } finally {
            // In finally so busy is reset even when forceTerminate throws or the coroutine is
            // cancelled.
            busy.set(false)
        }
    }

    /**
     * Ends the ad hoc call [adhocId] whatever the server answers: the leave is sent, and the local
     * state is cleared even when it fails. An id that is not the active ad hoc call is ignored.
     */
    suspend fun forceTerminate(adhocId: String) {
        // An id matching either the stored id or the DTO's id counts, so a joined call without a
        // stored id can still be ended.
        if (adhocId != activeAdhocIdState.value && adhocId != activeCallState.value?.adhocId) return
        try {
            RestClient.api.leaveAdhocCall(adhocId)
        } catch (e: Exception) {
            Log.w("AdhocCallRepo", "forceTerminate: " + e.message)
        }
        activeCallState.value = null
        activeAdhocIdState.value = null
    }
}
