/*
 * Runs one of several chat-screen background actions, picked by an integer variant, against a
 * single target id: expiring a typing or recording indicator, copying a message to the clipboard,
 * consuming a view-once message, mirroring a transfer-lock flag into UI state, or loading recent
 * call history for a contact or a group. All results go back through the shared ChatViewModel: its
 * typing and recording job maps, uiStateFlow, onViewOnceOpened and errorFlow. run suspends, so the
 * caller supplies the scope. Database work runs on the caller's dispatcher, and only the
 * view-model callbacks of the view-once and call-history actions are switched to the main thread.
 */
package app.chat3

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.util.Log
import app.security3.SessionManager
import app.security3.TransferFlagStore
import app.ralmero.CallHistoryEntry
import app.ralmero.MessageDao
import app.ralmero.SecureDatabase
import app.messaging3.SyncRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import java.io.File

/**
 * variant selects the branch in run: 0 typing expiry, 1 recording expiry, 2 copy, 3 view-once, 4
 * lock flag, 5 contact calls, and any other value group calls; targetId is read as a participant,
 * message, contact or group id depending on that branch.
 */
class ChatActionCoroutine(
    private val viewModel: ChatViewModel,
    private val targetId: String,
    private val variant: Int,
) {
    public suspend fun run() {
        when (variant) {
            0 -> {
            // After five seconds the participant's typing entry is dropped and the displayed
            // participants are recomputed, the same steps TypingEventCollector schedules for a
            // TYPING event.
            delay(5000)
            viewModel.typingJobs.remove(targetId)
            viewModel.refreshTypingParticipants()
            }
            1 -> {
            delay(5000)
            viewModel.recordingJobs.remove(targetId)
            viewModel.refreshTypingParticipants()
            }
            2 -> {
            // An unknown message id ends the action silently, with no error shown.
            val msg = MessageDao.getMessage(targetId) ?: return
            // Checks run in order: files, view-once messages and transfer-locked messages set an
            // errorMessage, while text starting with SYSTEM: is refused with no message at all.
            if (msg.isFile) {
                viewModel.uiStateFlow.update { it.copy(errorMessage = "Les fichiers ne peuvent pas etre copies") }
                return
            }
            if (msg.viewOnce) {
                viewModel.uiStateFlow.update { it.copy(errorMessage = "Les messages ephemeres ne peuvent pas etre copies") }
                return
            }
            if (msg.text.startsWith("SYSTEM:")) return
            if (msg.transferLocked) {
                viewModel.uiStateFlow.update { it.copy(errorMessage = "Ce message est protege contre la copie") }
                return
            }
            val clipboard = viewModel.getApplication<Application>().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("message", msg.text)
            clipboard.setPrimaryClip(clip)
            // Copying someone else's message sends its sender a system payload of the form
            // COPY_NOTICE:<current user id>:<message id>; copying one's own message sends nothing.
            if (!msg.isFromMe) {
                val targetPeerId = msg.senderId
                val noticePayload = "COPY_NOTICE:${SessionManager.userId}:${targetId}"
                SyncRepository.sendSystemMessage(targetPeerId, noticePayload)
            }
            }
            3 -> {
            // Delete the local file of an unopened view-once message and mark it as opened
            val database = SecureDatabase.getDatabase()
            if (database != null) {
                // The query and the update share one where clause, so only a view-once message not
                // yet opened is touched; a repeat call matches no row and changes nothing in the
                // database.
                database.query(
                    "messages",
                    arrayOf("local_uri"),
                    "message_id = ? AND view_once = 1 AND view_once_opened = 0",
                    arrayOf(targetId),
                    null,
                    null,
                    null,
                ).use { cursor ->
                    if (cursor.moveToFirst()) {
                        val localUri = cursor.getString(0)
                        if (localUri != null) {
                            try {
                                // File.delete returns false instead of throwing for a missing
                                // file, so the catch covers only errors such as security
                                // exceptions, and the boolean result is not checked.
                                File(localUri).delete()
                            } catch (e: Exception) {
                                Log.w("MessageDAO", "Erreur suppression fichier vue-unique: " + e.message)
                            }
                        }
                    }
                }
                // local_uri is set to null so the row no longer points at the deleted file.
                val values = ContentValues()
                values.put("view_once_opened", 1)
                values.putNull("local_uri")
                database.update(
                    "messages",
                    values,
                    "message_id = ? AND view_once = 1 AND view_once_opened = 0",
                    arrayOf(targetId),
                )
            }
            // This callback runs even when the database is unavailable or no row matched.
            withContext(Dispatchers.Main) {
                viewModel.onViewOnceOpened(targetId)
            }
            }
            4 -> {
            // Each emitted lock value is stored in UI state together with freshly rebuilt chat
            // items, so the list re-renders with the new lock; run stays suspended for as long as
            // this flow keeps emitting.
            TransferFlagStore.transferLockFlow(targetId).collect { locked ->
                viewModel.uiStateFlow.update { it.copy(transferLocked = locked, chatItems = viewModel.buildChatRoomItems()) }
            }
            }
            5 -> {
            val contactId = targetId
            val database = SecureDatabase.getDatabase()
            val entries: List<CallHistoryEntry> = if (database != null) {
                val list = ArrayList<CallHistoryEntry>()
                try {
                    // COALESCE turns null columns into '' or 0 so getString never yields null;
                    // ifEmpty then maps '' back to null, so a row without call_id produces a null
                    // in that field. At most 50 rows are read, newest first, with the limit bound
                    // as a string.
                    database.rawQuery(
                        "SELECT id, contact_id, is_video, is_outgoing, is_missed, duration_seconds, timestamp,\n                   COALESCE(call_id, ''), COALESCE(is_group, 0), COALESCE(group_id, ''), COALESCE(initiator_id, ''),\n                   COALESCE(is_ended, 0), COALESCE(participants, 0)\n                   FROM call_history WHERE contact_id = ? ORDER BY timestamp DESC LIMIT ?",
                        arrayOf(contactId, 50.toString()),
                    ).use { cursor ->
                        while (cursor.moveToNext()) {
                            list.add(
                                CallHistoryEntry(
                                    cursor.getLong(0),
                                    cursor.getString(1),
                                    cursor.getInt(2) == 1,
                                    cursor.getInt(3) == 1,
                                    cursor.getInt(4) == 1,
                                    cursor.getInt(5),
                                    cursor.getLong(6),
                                    cursor.getString(7).ifEmpty { null },
                                    cursor.getInt(8) == 1,
                                    cursor.getString(9).ifEmpty { null },
                                    cursor.getString(10).ifEmpty { null },
                                    cursor.getInt(11) == 1,
                                    cursor.getInt(12),
                                )
                            )
                        }
                    }
                } catch (e: Exception) {
                    // On a failure partway through, rows already read stay in the list and are
                    // still published.
                    Log.e("CallDAO", "Erreur récupération appels contact", e)
                }
                list
            } else {
                emptyList()
            }
            val calls = entries.map { it.toCallMessageData() }
            withContext(Dispatchers.Main) {
                // Calls are converted to call message data and published on the main thread; an
                // unavailable database yields an empty list.
                viewModel.errorFlow.value = calls
            }
            }
            else -> {
            // Any variant other than 0 to 5 reaches this branch, so targetId is read as a group
            // id.
            val groupId = targetId
            val database = SecureDatabase.getDatabase()
            val entries: List<CallHistoryEntry> = if (database != null) {
                val list = ArrayList<CallHistoryEntry>()
                try {
                    database.rawQuery(
                        "SELECT id, contact_id, is_video, is_outgoing, is_missed, duration_seconds, timestamp,\n                   COALESCE(call_id, ''), COALESCE(is_group, 0), COALESCE(group_id, ''), COALESCE(initiator_id, ''),\n                   COALESCE(is_ended, 0), COALESCE(participants, 0)\n                   FROM call_history WHERE group_id = ? ORDER BY timestamp DESC LIMIT ?",
                        arrayOf(groupId, 50.toString()),
                    ).use { cursor ->
                        while (cursor.moveToNext()) {
                            // Unlike the contact query, the group_id column is passed through as
                            // read here, without mapping an empty value to null.
                            list.add(
                                CallHistoryEntry(
                                    cursor.getLong(0),
                                    cursor.getString(1),
                                    cursor.getInt(2) == 1,
                                    cursor.getInt(3) == 1,
                                    cursor.getInt(4) == 1,
                                    cursor.getInt(5),
                                    cursor.getLong(6),
                                    cursor.getString(7).ifEmpty { null },
                                    cursor.getInt(8) == 1,
                                    cursor.getString(9),
                                    cursor.getString(10).ifEmpty { null },
                                    cursor.getInt(11) == 1,
                                    cursor.getInt(12),
                                )
                            )
                        }
                    }
                } catch (e: Exception) {
                    Log.e("CallDAO", "Erreur récupération appels groupe", e)
                }
                list
            } else {
                emptyList()
            }
            val calls = entries.map { it.toCallMessageData() }
            withContext(Dispatchers.Main) {
                viewModel.errorFlow.value = calls
            }
            }
        }
    }
}
