package app.documents

import android.util.Log
import androidx.compose.runtime.MutableState
import app.messaging3.SyncRepository
import app.security3.SessionManager
import com.cyvofen.govchat.core.model.ChatMessageUI
import com.cyvofen.govchat.core.model.MessageStatus
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Actions of the chat panel shown over a one-to-one call (app/chat/CallChatContent). */
object DocumentIconsKt {

    /**
     * Send of the call chat panel (the keyboard's send action and the send button): a draft that is
     * blank after trimming is not sent. Otherwise the draft is cleared, the message joins the
     * panel's list of messages written during the call, and it is sent encrypted to [targetId] like
     * any chat message. [title] is the name the panel shows; the send does not use it.
     */
    @JvmStatic
    fun handleKeyboardAction(
        targetId: String,
        scope: CoroutineScope,
        draft: MutableState<Any?>,
        messages: MutableState<Any?>,
        title: String,
    ) {
        val text = (draft.value as String).trim()
        if (text.isEmpty()) {
            return
        }
        draft.value = ""
        val messageId = UUID.randomUUID().toString()
        val message = ChatMessageUI(
            messageId = messageId,
            sender = SessionManager.currentUserId,
            senderId = SessionManager.currentUserId,
            text = text,
            isFromMe = true,
            status = MessageStatus.SENDING,
        )
        messages.value = (messages.value as List<*>) + message
        scope.launch(Dispatchers.IO) {
            val sent = try {
                SyncRepository.sendMessage(targetId, text, messageId)
            } catch (e: Exception) {
                Log.e("CallChat", "Envoi du message pendant l'appel échoué", e)
                false
            }
            val status = if (sent) MessageStatus.SENT else MessageStatus.FAILED
            messages.value = (messages.value as List<*>).map { if (it is ChatMessageUI && it.messageId == messageId) it.copy(status = status) else it }
        }
    }
}
