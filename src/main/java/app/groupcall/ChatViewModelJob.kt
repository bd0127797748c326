package app.groupcall

import android.util.Log
import app.chat3.ChatFlows
import app.chat3.ChatViewModel
import app.chat3.SendAttachmentSuspend
import app.tasks.SuspendTask
import ca.k0_2
import com.cyvofen.govchat.core.model.ChatMessageUI
import com.cyvofen.govchat.core.model.DownloadStatus
import com.cyvofen.govchat.core.model.GroupCallUiState
import com.cyvofen.govchat.core.model.MessageStatus
import app.chat.util.w_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * Adhoc calls skip the lookup, so there is no owner and no admins, and only an unrestricted host
 * can manage.
 */
internal suspend fun refreshMembership(uiState: GroupCallUiState, userId: String, hostId: String?, vm: GroupCallViewModel, restricted: Boolean) {
    val participants: Pair<String?, Map<String, String>> = if (uiState.isAdhoc) null to emptyMap() else withContext(Dispatchers.IO) { SuspendTask(uiState) }
    val (ownerId, adminIds) = participants
    val isOwner = ownerId == userId
    val isAdm = isOwner || adminIds[userId] == "admin"
    val isHost = hostId == userId
    // Owners and admins can always manage; the host only while not restricted.
    val canManage = isAdm || isHost && !restricted
    val roleRank = vm.roleRank(userId, ownerId, adminIds, hostId)
    // All role fields change in one atomic update, so collectors never see a partial mix.
    vm.uiState.update { it.copy(isOwner = isOwner, canManage = canManage, currentTab = hostId, highProgress = restricted, highProgressMessage = ownerId,
        adminIds = adminIds, currentUserRoleRank = roleRank) }
}

private suspend fun applyDownloadProgress(vm: ChatViewModel, update: k0_2, msg: ChatMessageUI, canManage: Boolean, progress: Int, progressText: String?) {
    // Progress arrives as a percentage and is stored as a fraction, e.g. 45 becomes 0.45f.
    vm.participantsFlow.update { list -> list.map { if (it.messageId == msg.messageId) it.copy(downloadStatus = DownloadStatus.LOADING, attachmentProgress = progress / 100f, attachmentProgressText = progressText) else it } }
    vm.trackWork(update.a, msg.messageId, !canManage)
}

internal suspend fun retryDownload(repo: w_2, msg: ChatMessageUI, vm: ChatViewModel, canManage: Boolean, userId: String) {
    // Any exception from the lookup or the UI update is logged and not rethrown.
    try {
        val infos = repo.h0(userId).b.get() as List<k0_2>
        // Entries where b.a() is false take precedence. A true one is sent only when none is
        // false. An empty list does nothing.
        infos.find { !it.b.a() }?.let { update ->
            val progress = update.e.a("PROGRESS")
            val progressText = update.e.c("key_progress_text")
            withContext(Dispatchers.Main) { applyDownloadProgress(vm, update, msg, canManage, progress, progressText) }
        } ?: infos.find { it.b.a() }?.let { update ->
            withContext(Dispatchers.Main) { SendAttachmentSuspend(vm, update, msg, canManage) }
        }
    } catch (e: Exception) { Log.e("ChatViewModel", "Echec de reconnexion au worker: " + e.message) }
}

internal suspend fun sendMessage(vm: ChatViewModel, userId: String, messageId: String, msg: ChatMessageUI, canManage: Boolean) {
    if (!ChatFlows.sendMessage(vm.conversationId, userId, messageId, msg, enquiryId = canManage)) {
        Log.e("ChatViewModel", "Echec envoi message")
        vm.participantsFlow.update { list -> list.map { if (it.messageId == messageId) it.copy(status = MessageStatus.FAILED) else it } }
    }
    // The selection is cleared whether sending succeeded or failed.
    vm.selectedMessageFlow.value = null
}
