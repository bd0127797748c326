/*
 * Keeps one process-wide view of group calls and wraps the server's group-call and moderation
 * endpoints. startCall and joinCall store the returned call as the current call and record its
 * groupId and roomName in the active-call map, and callSelection derives the set of group ids from
 * that map. leaveCall clears only the current call. Each REST wrapper catches exceptions and
 * returns a Result or null, so callers never see the exception thrown. The event flows are exposed
 * read-only, and code in this package emits into the internal ones.
 */
package app.messaging3

import android.util.Log
import com.cyvofen.govchat.data.remote.api.RestClient
import com.cyvofen.govchat.data.remote.model.GroupCallInfoDTO
import com.cyvofen.govchat.data.remote.model.ModerationCouperRequest
import com.cyvofen.govchat.data.remote.model.ModerationParoleRequest
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

object GroupCallRepository {

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others in this scope,
     * including the stateIn collector below.
     */
    internal val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    val listening = AtomicBoolean(false)

    /**
     * Starts listening: routes every WebSocket frame to the group-call signal handler until the
     * socket flow ends. A failure clears [listening] so the next start can run again.
     */
    suspend fun connect() {
        app.tasks3.BgTasks.run(app.tasks3.BackgroundTask.GR_SIGNAL_COLLECTOR)
    }

    /**
     * Null means no current call; startCall and joinCall set it, and leaveCall resets it.
     */
    internal val currentGroupCall = MutableStateFlow<GroupCallInfoDTO?>(null)
    val currentGroupCallState = currentGroupCall.asStateFlow()

    // groupId -> roomName
    internal val activeCalls = MutableStateFlow<Map<String, String>>(emptyMap())
    val activeCallsState = activeCalls.asStateFlow()

    /**
     * SharingStarted.Eagerly starts collecting when the object is first used, so the set follows
     * the map at once; for example, the map {"g1" to "roomA"} yields {"g1"}.
     */
    private val activeCallsStateIn: StateFlow<Set<String>> =
        activeCalls.map { it.keys }
            .stateIn(scope, SharingStarted.Eagerly, emptySet())

    /** The group ids with an active call, as a read-only state (the chat's call entries read it). */
    val callSelection: StateFlow<Set<String>> get() = activeCallsStateIn

    // ─── Events internes ────────────────────────────────────────
    internal val groupEvents = MutableSharedFlow<GroupCallInfoDTO>(
        extraBufferCapacity = 1
    )
    /**
     * The type is widened to SharedFlow<Any?>, so collectors must cast each value back to
     * GroupCallInfoDTO.
     */
    val groupEventsFlow: SharedFlow<Any?> = groupEvents.asSharedFlow()

    /**
     * With no replay and one extra buffer slot, a value emitted while no one collects is not kept,
     * and tryEmit can hold only one value ahead of a slow collector.
     */
    internal val statusEvents = MutableSharedFlow<
        String
        >(extraBufferCapacity = 1)

    /**
     * Carries String values, but the type is widened the same way as groupEventsFlow.
     */
    val statusEventsFlow: SharedFlow<Any?> = statusEvents.asSharedFlow()

    internal val extraEvents = MutableSharedFlow<Any>(extraBufferCapacity = 1)

    val extraEventsFlow: SharedFlow<Any?> = extraEvents.asSharedFlow()

    // ─── Appels REST ────────────────────────────────────────────

    internal fun parseGroupCallInfo(map: Map<*, *>): GroupCallInfoDTO? {
        // Returns null when the "callInfo" entry is not a map or its groupId is not a String; the
        // other missing fields fall back to defaults. For example, {"callInfo": {"groupId": "g1"}}
        // gives roomName "", isVideo false, no participants and null token.
        return try {
            val callInfoMap = map["callInfo"] as? Map<*, *> ?: return null
            GroupCallInfoDTO(
                groupId = callInfoMap["groupId"] as? String ?: return null,
                roomName = callInfoMap["roomName"] as? String ?: "",
                isVideo = callInfoMap["isVideo"] as? Boolean ?: false,
                token = callInfoMap["token"] as? String,
                lkUrl = callInfoMap["lkUrl"] as? String,
                e2eKey = callInfoMap["e2eKey"] as? String,
                participants = callInfoMap["participants"] as? List<String> ?: emptyList(),
                created = callInfoMap["created"] as? Boolean ?: false,
                initiatorId = callInfoMap["initiatorId"] as? String,
                initiatorModerationRevoked = callInfoMap["initiatorModerationRevoked"] as? Boolean ?: false
            )
        } catch (e: Exception) {
            // Any failure while building the DTO is logged and reported as null, the same as a
            // missing groupId.
            Log.e("GroupCallRepo", "Erreur parsing callInfo: ${e.message}")
            null
        }
    }

    /**
     * Couper le micro de tous sauf les autorisés
     */
        @JvmName("muteAllExcept")
        suspend fun muteAllExcept(groupId: String, allowedUsers: List<String>): Result<Int> =
            try {
                val response = RestClient.api.couperTousSauf(
                    groupId,
                    ModerationCouperRequest(allowedUsers)
                )
                // appliques is the count the server reports as applied, returned as the success
                // value.
                Result.success(response.appliques)
            } catch (e: Exception) {
                android.util.Log.e("GroupCallRepo", "Erreur couper: ${e.message}")
                Result.failure(e)
            }

    /**
     * Rendre la parole aux utilisateurs indiqués
     */
        @JvmName("grantSpeaking")
        suspend fun grantSpeaking(groupId: String, userIds: List<String>): Result<Int> =
            try {
                val response = RestClient.api.rendreLaParole(
                    groupId,
                    ModerationParoleRequest(userIds)
                )
                Result.success(response.appliques)
            } catch (e: Exception) {
                android.util.Log.e("GroupCallRepo", "Erreur rendre la parole: ${e.message}")
                Result.failure(e)
            }

        @JvmName("grantSpeakingToAll")
        suspend fun grantSpeakingToAll(groupId: String): Result<Int> =
            try {
                // No user list is sent; the server applies the change to the whole group and
                // returns its count.
                val response = RestClient.api.rendreLaParoleATous(groupId)
                Result.success(response.appliques)
            } catch (e: Exception) {
                android.util.Log.e("GroupCallRepo", "Erreur rendre la parole a tous: ${e.message}")
                Result.failure(e)
            }

    /**
     * Retirer les droits de modération à l'initiateur
     */
        @JvmName("revokeInitiatorModeration")
        suspend fun revokeInitiatorModeration(groupId: String): Result<Unit> =
            try {
                // The response body is ignored; only whether the call threw decides success or
                // failure.
                RestClient.api.retirerModerationInitiateur(groupId)
                Result.success(Unit)
            } catch (e: Exception) {
                android.util.Log.e("GroupCallRepo", "Erreur retrait moderation: ${e.message}")
                Result.failure(e)
            }

    /**
     * Changes no local state, and a network error is indistinguishable from "no call" because both
     * give null.
     */
    suspend fun fetchStatus(groupId: String): GroupCallInfoDTO? =
        try { RestClient.api.getGroupCallStatus(groupId) } catch (_: Exception) { null }

    @JvmName("startCall")
    suspend fun startCall(groupId: String, isVideo: Boolean): Result<GroupCallInfoDTO> =
        try {
            // The flag is sent as the string "true" or "false".
            val res = RestClient.api.startGroupCall(groupId, isVideo.toString())
            currentGroupCall.value = res
            // Adding a pair to the map replaces any existing entry for the same groupId; starting
            // in "g1" twice leaves one entry holding the latest roomName.
            activeCalls.value = activeCalls.value + (groupId to res.roomName)
            Result.success(res)
        } catch (e: Exception) {
            android.util.Log.e("GroupCallRepo", "Erreur démarrage appel: ${e.message}")
            Result.failure(e)
        }

    @JvmName("joinCall")
    suspend fun joinCall(groupId: String): Result<GroupCallInfoDTO> =
        try {
            val res = RestClient.api.joinGroupCall(groupId)
            currentGroupCall.value = res
            // Same update as in startCall, so joining a call also marks its group as active.
            activeCalls.value = activeCalls.value + (groupId to res.roomName)
            Result.success(res)
        } catch (e: Exception) {
            android.util.Log.e("GroupCallRepo", "Erreur rejoindre appel: ${e.message}")
            Result.failure(e)
        }

    @JvmName("leaveCall")
    suspend fun leaveCall(groupId: String): Result<Unit> =
        try {
            RestClient.api.leaveGroupCall(groupId)
            // Only the current call is cleared; the groupId stays in activeCalls, so callSelection
            // still includes it.
            currentGroupCall.value = null
            Result.success(Unit)
        } catch (e: Exception) {
            android.util.Log.e("GroupCallRepo", "Erreur quitter appel: ${e.message}")
            Result.failure(e)
        }

}
