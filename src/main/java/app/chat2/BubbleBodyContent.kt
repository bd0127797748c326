package app.chat2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.calls.AppHelpers
import app.calls.ChatScreens
import app.ui.theme.AppColors
import app.ui.theme.Dimensions
import bubble.BubbleSide
import bubble.MessageBubble
import com.cyvofen.govchat.core.model.ChatMessageUI
import com.cyvofen.govchat.core.model.ReplyPreviewData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ui.compose.runComposable

/**
 * The bubble of one chat message, on the side it belongs to, with its time under it: the optional
 * header (sender line, forwarded and forward-forbidden notices), the quoted message it answers,
 * the content (MessageContent: text, attachment, view-once, deleted notice), then the countdown of
 * a disappearing message and, on the user's own messages, the delivery status.
 *
 * A tap on the bubble goes to onClick (which selects or unselects the message) in selection mode
 * only, as the row around it does: the bubble takes the tap before the row. A tap on an attachment
 * goes to onAttachmentClick outside selection mode; a tap on the status goes to onStatusClick; a long press goes to onLongClick.
 * noPadding is true for a media preview, which fills the bubble.
 */
class BubbleBodyContent(
    val side: BubbleSide,
    val msg: ChatMessageUI,
    val replyPreview: ReplyPreviewData?,
    val isFromMe: Boolean,
    val selectionMode: Boolean,
    val onStatusClick: () -> Unit,
    val noPadding: Boolean,
    val onClick: () -> Unit,
    val onLongClick: () -> Unit,
    val header: ComposableLambda?,
    val onAttachmentClick: () -> Unit,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        if (changed and 3 == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            runComposable(composer, 0) { Bubble() }
        }
    }

    @Composable
    private fun Bubble() {
        // A zero or negative timestamp shows no time rather than the epoch.
        val time = if (msg.timestamp <= 0L) "" else SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(msg.timestamp))
        val contentColor = AppColors.TextPrimary
        MessageBubble(
            side,
            time,
            onClick = { if (selectionMode) onClick() },
            onLongClick = onLongClick,
        ) {
            val headerContent = header
            if (headerContent != null) {
                headerContent.invoke(currentComposer, 0)
                Spacer(Modifier.height(Dimensions.d))
            }
            if (replyPreview != null) {
                ChatScreens.SenderMessage(
                    modifier = Modifier.fillMaxWidth(),
                    senderName = replyPreview.senderName,
                    content = replyPreview.content,
                    senderColor = contentColor,
                    backgroundColor = contentColor.copy(alpha = 0.08f),
                    textColor = contentColor.copy(alpha = 0.7f),
                    onClick = replyPreview.onClick,
                )
                Spacer(Modifier.height(Dimensions.d))
            }
            MessageContent(msg, contentColor.value.toLong(), selectionMode, onAttachmentClick, currentComposer, 0)
            val expiresAt = msg.expiresAt
            // Delivery status is only shown on the user's own messages.
            if (expiresAt != null || isFromMe) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(Dimensions.b),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    if (expiresAt != null) {
                        AppHelpers.showCountdown(expiresAt)
                    }
                    if (isFromMe) {
                        ChatScreens.MessageStatusIcon(msg.status, contentColor.copy(alpha = 0.6f), onStatusClick)
                    }
                }
            }
        }
    }
}
