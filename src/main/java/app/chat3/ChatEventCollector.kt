/*
 * Routes events from several flows into one ChatViewModel, with one collector per event kind
 * chosen by the integer given at construction. Each emitted value is cast to the type its kind
 * expects and, for most kinds, checked against conversationId. It then updates uiStateFlow,
 * pinnedMessageFlow, participantsFlow or isRecordingFlow through atomic update calls, or launches
 * reloads on IO. signalActive decides whether the conversation is matched as a group or as a
 * direct chat. Any kind outside 0 to 14 treats the value as the full message list and reschedules
 * removal of expiring messages.
 */
package app.chat3

import androidx.lifecycle.viewModelScope
import app.contacts.NameResolver
import app.fling.ExpiredMessageRemover
import app.messaging3.MessageContentUpdate
import com.cyvofen.govchat.core.model.ChatMessageUI
import com.cyvofen.govchat.core.model.ChatUiState
import com.cyvofen.govchat.core.model.MessageStatus
import com.cyvofen.govchat.data.remote.model.GroupCallInfoDTO
import sorting.MessageComparator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import notifications.ConnectionState2

/**
 * The kind is fixed per instance, so every emission runs the same branch; a value of the wrong
 * type for that kind throws ClassCastException at the cast.
 */
class ChatEventCollector(val viewModel: ChatViewModel, val kind: Int): FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // Only CONNECTED and CONNECTING set a flag; any other state clears both isOnline
                // and isConnecting.
                val connectionSate = value as ConnectionState2
                // update may rerun the lambda if another writer changes the state concurrently, so
                // the copy is always built from the current value it.
                viewModel.uiStateFlow.update {
                    it.copy(
                        isOnline = connectionSate == ConnectionState2.CONNECTED,
                        isConnecting = connectionSate == ConnectionState2.CONNECTING
                    )
                }
            }

            1 -> {
                value as Unit
                if (viewModel.signalActive && viewModel.conversationId.isNotEmpty()) {
                    if (!viewModel.signalActive) {
                        viewModel.uiStateFlow.update {
                            it.copy(isRemovedFromGroup = true)
                        }
                    } else {
                        // Reads the membership again (updateMembership flags a removed user), then
                        // reloads on IO, only for a non-empty conversation while signalActive is set.
                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                            // Both calls run in order inside the same coroutine, so reloadMessages
                            // begins only after syncMembership returns.
                            ChatViewModelLauncher(viewModel).syncMembership()
                            viewModel.reloadMessages()
                        }
                    }
                }

            }

            2 -> {
                // Kinds 2 and 3 apply the same rule: the call info is pinned only when its groupId
                // equals this conversation, and events for other groups are ignored.
                val groupCallExtra = value as GroupCallInfoDTO
                if (groupCallExtra.groupId == viewModel.conversationId) {
                    viewModel.pinnedMessageFlow.value = groupCallExtra
                }
            }

            3 -> {
                val groupCallExtra = value as GroupCallInfoDTO
                if (groupCallExtra.groupId == viewModel.conversationId) {
                    viewModel.pinnedMessageFlow.value = groupCallExtra
                }
            }

            4 -> {
                val groupId = value as String
                if (groupId == viewModel.conversationId) {
                    // A null pin clears the call banner, but only for the group that reported the
                    // end.
                    viewModel.pinnedMessageFlow.value = null
                }
            }

            5 -> {
                val contactId = value as String
                // Applies only to direct chats: in group mode or for another contact the event is
                // ignored.
                if (
                    !viewModel.signalActive &&
                    contactId == viewModel.conversationId
                ) {
                    viewModel.reloadMessages()
                }
            }

            6 -> {
                val chatMessage = value as ChatMessageUI
                // Messages sent by this user never match. In group mode the groupId must equal the
                // conversation. In direct mode the message must have no groupId and its senderId
                // must be the conversation, so a group message from the same contact is not shown
                // in the one-to-one chat.
                val isMatch = !chatMessage.isFromMe && if (viewModel.signalActive) {
                    chatMessage.groupId == viewModel.conversationId
                } else {
                    chatMessage.groupId == null && chatMessage.senderId == viewModel.conversationId
                }
                if (isMatch) {
                    val resolvedMsg = viewModel.resolveMessage(chatMessage)

                    // The messageId check keeps a repeated event from adding the message twice; a
                    // new message is inserted and the whole list is re-sorted with
                    // MessageComparator(14).
                    viewModel.participantsFlow.update { list ->
                        if (list.none { it.messageId == chatMessage.messageId }) {
                            (list + resolvedMsg).sortedWith(
                                MessageComparator(14)
                            )
                        } else {
                            list
                        }
                    }

                    // Voice messages with no local file are queued for download; this runs even
                    // when the message was already in the list.
                    if (resolvedMsg.isVoiceMessage && resolvedMsg.localUri == null) {
                        resolvedMsg.messageId
                        viewModel.enqueueDownload(resolvedMsg)
                    }

                    // Notifications are dismissed only after a message for this open conversation
                    // arrives.
                    viewModel.dismissNotifications()
                }
            }

            7 -> {
                val groupId = value as String
                if (groupId == viewModel.conversationId) {
                    viewModel.reloadMessages()
                }
            }

            8 -> {
                val update = value as MessageContentUpdate
                // Only the message with the given id in this contact's conversation gets the new
                // text; every other field is kept.
                if (update.contactId == viewModel.conversationId) {
                    viewModel.participantsFlow.update { list ->
                        list.map {
                            if (it.messageId == update.messageId) it.copy(text = update.newContent) else it
                        }
                    }
                }
            }

            9 -> {
                // The status is applied by messageId alone, with no conversation check, so any
                // message in the list with that id is updated.
                val (messageId, status) = value as Pair<String, MessageStatus>
                viewModel.participantsFlow.update { list ->
                    list.map { if (it.messageId == messageId) it.copy(status = status) else it }
                }
            }

            10 -> {
                val deviceId = value as String
                viewModel.participantsFlow.update { list ->
                    list.map { msg ->
                        if ((msg.senderId == deviceId || msg.sender.startsWith("Agent ")) && !msg.isFromMe)
                            msg.copy(sender = NameResolver.getDisplayName(msg.senderId))
                        else msg
                    }
                }
            }

            11 -> {
                val contactId = value as String
                // Reloads the direct or group call history, depending on signalActive, and only for this
                // conversation. The work runs on IO.
                if (!viewModel.signalActive && contactId == viewModel.conversationId) {
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        // Mode 5 is used in direct mode and mode 6 in group mode; a contactId for
                        // another conversation launches nothing.
                        ChatActionCoroutine(viewModel, contactId, 5).run()
                    }
                } else if (viewModel.signalActive && contactId == viewModel.conversationId) {
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        ChatActionCoroutine(viewModel, contactId, 6).run()
                    }
                }
            }

            12 -> {
                val messageIds = value as List<String>
                // An empty list skips the update entirely.
                if (messageIds.isNotEmpty()) {
                    // A set makes each membership test constant-time while the list is filtered.
                    val deletedIds = messageIds.toSet()
                    viewModel.participantsFlow.update { current ->
                        val filtered = current.filter { it.messageId !in deletedIds }
                        if (filtered.size != current.size) current.size - filtered.size
                        filtered
                    }
                }
            }

            13 -> {
                val messageId = value as String
                viewModel.participantsFlow.update { list ->
                    list.map {
                        // A message deleted for everyone stays in place as an empty tombstone, and
                        // its reply preview is cleared, instead of being removed.
                        if (it.messageId == messageId) it.copy(
                            text = "",
                            replyToContent = null,
                            deletedForEveryone = true
                        ) else it
                    }
                }
            }

            14 -> {
                // The value must be a Boolean; it directly mirrors the recording state.
                viewModel.isRecordingFlow.value = value as Boolean
            }

            else -> {
                value as List<ChatMessageUI>
                // The previous expiry timer is always cancelled first, so at most one timer runs
                // through mainJob.
                viewModel.mainJob?.cancel()
                val now = System.currentTimeMillis()

                // Picks the earliest future expiry. With now = 1000 and expiresAt values 500,
                // 3000, 2000 and null, 500 is past and null is dropped, so nextExpiry is 2000.
                val nextExpiry = value.mapNotNull { it.expiresAt }.filter { it > now }.minOrNull()

                // With no future expiry, nothing is scheduled and the old timer stays cancelled.
                if (nextExpiry != null) {
                    viewModel.mainJob = viewModel.viewModelScope.launch(
                        block = { ExpiredMessageRemover(nextExpiry, now, viewModel).invoke(this) }
                    )
                }
            }
        }
    }
}
