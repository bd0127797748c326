/*
 * Syncs group call roles into the UI state, reattaches a chat attachment download to its
 * WorkManager job, and sends a message with failure marking. Each function works on one view
 * model's state flows; the download path reads WorkInfo off the main thread and applies UI changes
 * on Dispatchers.Main.
 */
package app.groupcall

import android.util.Log
import app.messaging3.SyncRepository
import app.chat3.ChatViewModel
import app.chat3.SendAttachmentSuspend
import app.tasks.SuspendTask
import androidx.work.WorkInfo
import com.cyvofen.govchat.core.model.ChatMessageUI
import com.cyvofen.govchat.core.model.DownloadStatus
import com.cyvofen.govchat.core.model.GroupCallUiState
import com.cyvofen.govchat.core.model.MessageStatus
import androidx.work.WorkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun refreshMembership(uiState: GroupCallUiState, userId: String, hostId: String?, vm: GroupCallViewModel, restricted: Boolean) {
    // Ad hoc calls skip the lookup and use a null owner with no roles; otherwise SuspendTask runs
    // on the IO dispatcher.
    val participants: Pair<String?, Map<String, String>> = if (uiState.isAdhoc) null to emptyMap() else withContext(Dispatchers.IO, SuspendTask(uiState, null, 4) as suspend CoroutineScope.() -> Pair<String?, Map<String, String>>)
    val (ownerId, adminIds) = participants
    val isOwner = ownerId == userId
    // adminIds maps user ids to role strings; a null owner never equals the non-null userId, so an
    // ad hoc caller is never owner and, with an empty map, never admin either.
    val isAdm = isOwner || adminIds[userId] == "admin"
    val isHost = hostId == userId
    // Owners and admins can always manage; the host only while not restricted.
    val canManage = isAdm || isHost && !restricted
    val roleRank = GroupCallViewModel.roleRank(userId, ownerId, adminIds, hostId)
    // All role fields land in one update so observers never see them half applied.
    vm._uiState.update { it.copy(estProprietaire = isOwner, estModerateur = canManage, initiatorId = hostId, moderationInitiateurRetiree = restricted, ownerId = ownerId,
        memberRoles = adminIds, monRangModeration = roleRank) }
}

private suspend fun applyDownloadProgress(vm: ChatViewModel, update: WorkInfo, msg: ChatMessageUI, canManage: Boolean, progress: Int, progressText: String?) {
    // Progress arrives as a whole percent, so 45 becomes 0.45f; only the row with the matching
    // messageId changes.
    vm.participantsFlow.update { list -> list.map { if (it.messageId == msg.messageId) it.copy(downloadStatus = DownloadStatus.LOADING, progress = progress / 100f, progressText = progressText) else it } }
    vm.trackWork(update.id, msg.messageId, !canManage)
}

internal suspend fun retryDownload(repo: WorkManager, msg: ChatMessageUI, vm: ChatViewModel, canManage: Boolean, userId: String) {
    try {
        // Work is looked up by the unique name userId; get() blocks until the future completes,
        // and any failure is logged by the catch.
        val infos = repo.getWorkInfosForUniqueWork(userId).get() as List<WorkInfo>
        // Unfinished work (state not finished) takes precedence. A finished one is applied only
        // when none is unfinished. An empty list does nothing.
        infos.find { !it.state.isFinished }?.let { update ->
            val progress = update.progress.getInt("PROGRESS", 0)
            val progressText = update.progress.getString("key_progress_text")
            withContext(Dispatchers.Main) { applyDownloadProgress(vm, update, msg, canManage, progress, progressText) }
        } ?: infos.find { it.state.isFinished }?.let { update ->
            withContext(Dispatchers.Main) { SendAttachmentSuspend(0, vm, msg, canManage, update).invoke() }
        }
    } catch (e: Exception) { Log.e("ChatViewModel", "Echec de reconnexion au worker: " + e.message) }
}

internal suspend fun sendMessage(vm: ChatViewModel, userId: String, messageId: String, msg: ChatMessageUI?, canManage: Boolean) {
    // canManage is passed as viewOnce; a null msg sends no reference id.
    if (!SyncRepository.sendMessage(vm.conversationId, userId, messageId, msg?.messageId, forwardCount = 0, viewOnce = canManage)) {
        Log.e("ChatViewModel", "Echec envoi message")
        vm.participantsFlow.update { list -> list.map { if (it.messageId == messageId) it.copy(status = MessageStatus.FAILED) else it } }
    }
    // The selection is cleared whether or not sending succeeded.
    vm.selectedMessageFlow.value = null
}
