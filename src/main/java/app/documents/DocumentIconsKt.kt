package app.documents

import android.util.Log
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.avatar.Avatar
import app.ui.theme.AppColors
import app.ui.theme.AppTypography
import app.ui.theme.Dimensions
import com.cyvofen.govchat.core.model.ContactVerificationStatus
import app.messaging3.SyncRepository
import app.security3.SessionManager
import com.cyvofen.govchat.core.model.ChatMessageUI
import com.cyvofen.govchat.core.model.MessageStatus
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Actions of the chat panel shown over a one-to-one call (app/chat/CallChatContent), and the
 * contact row of the contacts list (app/home2's VerificationStatusLambda).
 */
object DocumentIconsKt {

    /**
     * One contact of the contacts list: its avatar, with the presence dot while [isOnline], its
     * [name] over the [subtitle] when there is one, and the verified mark when [status] is
     * Verified (described by the subtitle, the text the verified rows pass). A tap runs [onClick].
     */
    @JvmStatic
    @Composable
    fun StatusBadge(
        name: String,
        status: ContactVerificationStatus,
        subtitle: String?,
        onClick: () -> Unit,
        modifier: Modifier?,
        isOnline: Boolean,
    ) {
        Row(
            modifier = (modifier ?: Modifier)
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(horizontal = Dimensions.e, vertical = Dimensions.c),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(Dimensions.d),
        ) {
            Avatar(name, 40.dp, showStatusDot = isOnline)
            Column(modifier = Modifier.weight(1f)) {
                Text(name, color = AppColors.TextPrimary, style = AppTypography.body, maxLines = 1, overflow = TextOverflow.Ellipsis)
                if (subtitle != null) {
                    Text(subtitle, color = AppColors.TextSecondary, style = AppTypography.caption, maxLines = 1)
                }
            }
            if (status == ContactVerificationStatus.Verified) {
                Icon(Icons.Filled.VerifiedUser, subtitle, Modifier.size(16.dp), tint = AppColors.Success)
            }
        }
    }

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
            withContext(Dispatchers.Main) {
                messages.value = (messages.value as List<*>).map { if (it is ChatMessageUI && it.messageId == messageId) it.copy(status = status) else it }
            }
        }
    }
}
