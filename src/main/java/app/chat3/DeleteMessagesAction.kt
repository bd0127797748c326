/*
 * Removes messages from the view model's lists or announces their deletion, depending on state.
 * State 0 filters errorFlow by id, state 1 filters participantsFlow by messageId, and any other
 * state sends one MESSAGE_DELETE packet per id. The sending branch looks each id up in
 * participantsFlow, so it must run before state 1 removes those messages. Otherwise every id is
 * skipped and nothing is sent.
 */
package app.chat3

import app.messaging3.WebSocketManager
import com.cyvofen.govchat.core.model.CallMessageData
import com.cyvofen.govchat.core.model.ChatMessageUI
import com.cyvofen.govchat.core.model.SignalType
import com.cyvofen.govchat.ui.common.FileManager

class DeleteMessagesAction(private val state: Int, private val ids: List<Any?>, private val viewModel: ChatViewModel) {
    fun run() {
        when (state) {
            0 -> {
                // Building the set once makes each membership test a hash lookup. The loop retries
                // if the list changed concurrently.
                val idsSet = ids.toSet()
                val flow = viewModel.errorFlow
                while (true) {
                    val old = flow.value
                    val updated = (old as List<CallMessageData>).filter { it.id !in idsSet }
                    if (flow.compareAndSet(old, updated)) break
                }
            }
            1 -> {
                val idsSet = ids.toSet()
                val flow = viewModel.participantsFlow
                while (true) {
                    val old = flow.value
                    val updated = (old as List<ChatMessageUI>).filter { it.messageId !in idsSet }
                    if (flow.compareAndSet(old, updated)) break
                }
            }
            else -> {
                val list = viewModel.participantsFlow.value as List<ChatMessageUI>
                // When signalActive is true the packet carries groupId, otherwise recipientId;
                // both are the conversation id.
                val groupId = if (viewModel.signalActive) viewModel.conversationId else null
                val recipient = if (!viewModel.signalActive) viewModel.conversationId else null
                for (messageId in ids as List<String>) {
                    val msgObj = list.firstOrNull { it.messageId == messageId } ?: continue
                    // A file message adds its parsed file id as payload. If parsing fails, the
                    // packet is sent without one.
                    val fileId = if (msgObj.isFile) FileManager.extractMetaFromRaw(msgObj.text)?.fileId else null
                    val packet = mutableMapOf("type" to SignalType.MESSAGE_DELETE.value, "senderId" to WebSocketManager.currentUserId, "messageId" to messageId)
                    if (groupId != null) {
                        packet["groupId"] = groupId
                    } else if (recipient != null) {
                        packet["recipientId"] = recipient
                    }
                    if (fileId != null) {
                        packet["payload"] = fileId
                    }
                    WebSocketManager.sendRaw(packet)
                }
            }
        }
    }
}
