/*
 * Routes one background job of a chat screen's view model by a numeric kind: most kinds subscribe
 * to an app-wide event flow and pass each emission to a ChatEventCollector or BlockStateObserver,
 * while the rest do one-off work. The one-off jobs are a membership lookup in the local database,
 * a group key rotation, a message reload, typing and recording signals, and a session reset. Each
 * one-off job does its work on the caller's dispatcher and then switches to Dispatchers.Main to
 * report back. reloadMessages writes participantsFlow, which kind 16 collects, so the two are
 * linked through that shared flow.
 */
package app.chat3

import android.util.Log

import com.cyvofen.govchat.core.model.ChatMessageUI
import com.cyvofen.govchat.core.model.SignalType
import com.cyvofen.govchat.data.remote.model.GroupInfoDTO
import com.cyvofen.govchat.security.protocol.IdentityResetHandler
import com.cyvofen.govchat.security.protocol.SenderKeyManager
import com.cyvofen.govchat.ui.common.BlockEvent

import app.ralmero.SecureDatabase
import app.ralmero.MessageDao
import app.ralmero.CallHistoryDao
import app.messaging3.GroupCallRepository
import app.messaging3.SyncRepository
import app.messaging3.WebSocketManager
import app.coroutines2.GroupRepository
import app.contacts.NameResolver
import app.coroutines.TtlManager
import app.obratro.readGroup
import app.security3.SessionManager
import notifications.NetworkMonitor

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class ChatViewModelLauncher(private val viewModel: ChatViewModel, private val kind: Int = -1) : suspend (CoroutineScope) -> Unit {

    /**
     * The launch-block form (TextQueueAction starts it with Dispatchers.IO or on the main scope):
     * [kind] is the index of the method below in file order, e.g. 15 rotateGroupKey, 20
     * signalTypingStopped, 21 resetSession. The one-argument form runs nothing when invoked.
     */
    constructor(viewModel: ChatViewModel, continuation: Continuation<*>?, kind: Int) : this(viewModel, kind)

    /**
     * Any kind with no branch, such as the default of -1, returns at once without doing anything.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> collectGroupsChanged()
            1 -> collectGroupEvents()
            2 -> collectModerationEvents()
            3 -> collectStatusEvents()
            4 -> collectIdentityResets()
            5 -> collectConnectionState()
            6 -> collectUiEvents()
            7 -> collectSessionEvents()
            8 -> collectCallEvents()
            9 -> collectStatusUpdates()
            10 -> collectNameUpdates()
            11 -> collectCallUpdates()
            12 -> collectConversationChanges()
            13 -> collectDeletedMessages()
            14 -> syncMembership()
            15 -> rotateGroupKey()
            16 -> collectChatEvents()
            17 -> collectBlockEvents()
            18 -> reloadMessages()
            19 -> signalRecording()
            20 -> signalTypingStopped()
            21 -> resetSession()
        }
    }

    /**
     * The number passed to ChatEventCollector picks its handling branch and follows a separate
     * numbering from kind; for example, kind 0 passes 1 and kind 5 passes 0. Each collect suspends
     * until its flow completes or the launching scope is cancelled.
     */
    suspend fun collectGroupsChanged() {
        GroupRepository.groupsChanged.collect(ChatEventCollector(viewModel, 1))
    }

    suspend fun collectGroupEvents() {
        GroupCallRepository.groupEvents.collect(ChatEventCollector(viewModel, 2))
    }

    suspend fun collectModerationEvents() {
        GroupCallRepository.extraEvents.collect(ChatEventCollector(viewModel, 3))
    }

    suspend fun collectStatusEvents() {
        GroupCallRepository.statusEvents.collect(ChatEventCollector(viewModel, 4))
    }

    suspend fun collectIdentityResets() {
        IdentityResetHandler.identityResetEvent.collect(ChatEventCollector(viewModel, 5))
    }

    suspend fun collectConnectionState() {
        NetworkMonitor.connectionState.collect(ChatEventCollector(viewModel, 0))
    }

    suspend fun collectUiEvents() {
        SyncRepository.syncEvents.collect(ChatEventCollector(viewModel, 6))
    }

    suspend fun collectSessionEvents() {
        SyncRepository.sessionEvents.collect(ChatEventCollector(viewModel, 7))
    }

    suspend fun collectCallEvents() {
        SyncRepository.callEvents.collect(ChatEventCollector(viewModel, 8))
    }

    suspend fun collectStatusUpdates() {
        MessageDao.statusUpdatesFlow.collect(ChatEventCollector(viewModel, 9))
    }

    suspend fun collectNameUpdates() {
        NameResolver.updatesFlow.collect(ChatEventCollector(viewModel, 10))
    }

    suspend fun collectCallUpdates() {
        CallHistoryDao.callUpdates.collect(ChatEventCollector(viewModel, 11))
    }

    suspend fun collectConversationChanges() {
        TtlManager.conversationChangesFlow.collect(ChatEventCollector(viewModel, 12))
    }

    suspend fun collectDeletedMessages() {
        MessageDao.deletedMessagesFlow.collect(ChatEventCollector(viewModel, 13))
    }

    // Checks whether the current user is still listed among the group's members
    suspend fun syncMembership() {
        val groupId = viewModel.conversationId
        val database = SecureDatabase.getDatabase()
        var dto: GroupInfoDTO? = null
        if (database != null) {
            // The table name is wrapped in double quotes so SQL reads it as an identifier, and use
            // closes the cursor on every path. Only the first matching row is read.
            database.query("\"groups\"", null, "group_id=?", arrayOf(groupId), null, null, null).use { cursor ->
                if (cursor.moveToFirst()) {
                    dto = readGroup(cursor)
                }
            }
        }
        val currentUserId = SessionManager.currentUserId
        // A missing database, no row, or null members all give false, so the view model is told
        // the user is not a member.
        val isMember = dto?.members?.contains(currentUserId) == true
        withContext(Dispatchers.Main) {
            viewModel.updateMembership(isMember)
        }
    }

    suspend fun rotateGroupKey() {
        // The view model gets the outcome through onKeyRotationResult on the main thread, with
        // true only when rotateAndDistribute reports success.
        val success = SenderKeyManager.rotateAndDistribute(viewModel.conversationId)
        if (success) {
            Log.i("ChatViewModel", "Rotation de clé réussie pour le groupe " + viewModel.conversationId)
            withContext(Dispatchers.Main) {
                viewModel.onKeyRotationResult(true)
            }
        } else {
            Log.e("ChatViewModel", "Échec de la rotation de clé")
            withContext(Dispatchers.Main) {
                viewModel.onKeyRotationResult(false)
            }
        }
    }

    suspend fun collectChatEvents() {
        viewModel.participantsFlow.collect(ChatEventCollector(viewModel, 15))
    }

    suspend fun collectBlockEvents() {
        // Block events go to BlockStateObserver rather than ChatEventCollector.
        BlockEvent.events.collect(BlockStateObserver(viewModel))
    }

    suspend fun reloadMessages() {
        // The current time is passed with the conversation id. Each row is mapped through
        // resolveMessage before the whole list is published.
        val messages = MessageDao.getRecentMessages(System.currentTimeMillis(), viewModel.conversationId)
        val items = messages.map { ui: ChatMessageUI -> viewModel.resolveMessage(ui) }
        withContext(Dispatchers.Main) {
            // The list is assigned on Main, replacing the previous value rather than appending to
            // it, and the kind 16 collector then receives it.
            viewModel.participantsFlow.value = items
        }
    }

    // Repeats the recording signal every two seconds until the coroutine is cancelled
    suspend fun signalRecording() {
        while (true) {
            WebSocketManager.sendActivitySignal(viewModel.conversationId, SignalType.RECORDING, true, viewModel.isGroup)
            // delay is where cancellation takes effect, so at least one signal is sent before the
            // loop can stop.
            delay(2000L)
        }
    }

    suspend fun signalTypingStopped() {
        // If the job is cancelled during this three-second wait, no stop signal is sent at all.
        delay(3000L)
        WebSocketManager.sendActivitySignal(viewModel.conversationId, SignalType.TYPING, false, viewModel.isGroup)
    }

    suspend fun resetSession() {
        try {
            SyncRepository.resetSession(viewModel.conversationId, false)
            // Only the first eight characters of the conversation id are written to the log.
            Log.i("ChatViewModel", "SESSION_RESET envoyé à " + viewModel.conversationId.take(8))
            withContext(Dispatchers.Main) {
                viewModel.onSessionResetResult(true)
            }
        } catch (e: Exception) {
            Log.e("ChatViewModel", "Échec réinitialisation session avec " + viewModel.conversationId.take(8), e)
            withContext(Dispatchers.Main) {
                viewModel.onSessionResetResult(false)
            }
        }
    }
}
