package app.chat3

import com.cyvofen.govchat.core.model.ChatMessageUI
import com.cyvofen.govchat.core.model.MessageStatus
import app.messaging3.SyncRepository
import app.security3.SessionManager
import app.ralmero.MessageDao
import java.util.UUID
import kotlinx.coroutines.flow.update

class ForwardMessagesAction(
    val messageIds: List<String>,
    val targetChatId: String,
    val viewModel: ChatViewModel
) {
    suspend fun run() {
        // Counts messages skipped for the forward limit, view-once or a transfer lock. Missing and
        // system messages are not counted.
        var limitReached = 0
        messageIds.forEach { msgId ->
            val original = MessageDao.getMessage(msgId) ?: return@forEach

            // Vérifier si le message peut être transféré (forward_count < 5)
            if (original.forwardCount >= 5 || original.viewOnce) {
                limitReached++
                return@forEach
            }
            // Les messages système sont ignorés sans compter dans la limite
            if (original.text.startsWith("SYSTEM:")) return@forEach
            // Locked messages count toward the same limit as over-forwarded ones.
            if (original.transferLocked) {
                limitReached++
                return@forEach
            }

            // The forward gets a fresh id. The same id is shared by the local entry and the sent
            // message.
            val forwardId = UUID.randomUUID().toString()
            val now = System.currentTimeMillis()

            // 1. Affichage local si on vient de transférer dans le chat actuel
            if (targetChatId == viewModel.conversationId) {
                // The forward is shown at once, as SENDING, only when it targets the open
                // conversation. Other chats get no local entry here.
                val forwardedLocal = ChatMessageUI(
                    id = System.nanoTime(),
                    messageId = forwardId,
                    sender = "Moi",
                    groupId = if (viewModel.signalActive) viewModel.conversationId else null,
                    senderId = SessionManager.currentUserId,
                    text = original.text,
                    isFromMe = true,
                    timestamp = now,
                    status = MessageStatus.SENDING,
                    forwardedFrom = "forwarded",
                    forwardCount = (original.forwardCount + 1)
                )
                viewModel.participantsFlow.update { it + forwardedLocal }
            }

            // 2. Envoi via ChatFlow
            SyncRepository.sendMessage(targetChatId, original.text, forwardId, null, original.forwardCount + 1, false)

            // 3. Signalisation si le message n'est pas déjà de nous
            if (!original.isFromMe && original.senderId != SessionManager.currentUserId) {
                // Sends "FORWARD_NOTICE:<userId>:<msgId>" to the original sender, only when that
                // sender is not the current user.
                val info = "FORWARD_NOTICE:" + SessionManager.currentUserId + ":" + msgId
                SyncRepository.sendSystemMessage(original.senderId, info)
            }
        }

        // Informer l'utilisateur si des messages n'ont pas pu être transférés (limite atteinte)
        if (limitReached > 0) {
            // One message covers every skipped item, however many there were.
            viewModel.uiStateFlow.update { it.copy(errorMessage = "Limite de transfert atteinte pour ce message") }
        }
    }
}
