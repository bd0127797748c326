/*
 * Deletes either call history rows or messages by id, chosen by mode, then runs
 * DeleteMessagesAction on the main dispatcher with the same ids. For messages, local file paths
 * are read before the rows are removed, the files are deleted, and the conversation is refreshed.
 */
package app.chat3

import android.net.Uri
import android.util.Log
import app.callbacks.ValueUtils
import app.chat.util.AppDataUtils
import app.ralmero.CallHistoryDao
import app.ralmero.MessageDao
import app.ralmero.SecureDatabase
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteIdsAction(
    val mode: Int,
    val ids: List<Any>,
    val viewModel: ChatViewModel
) {
    suspend fun run() {
        // Any mode other than 0 is treated as message deletion, so ids must then be strings.
        if (mode == 0) deleteCallIds()
        else deleteMessageIds()
    }
    private suspend fun deleteCallIds() {
        val callIds = ids as List<Number>
        if (callIds.isNotEmpty()) {
            SecureDatabase.getDatabase()?.let { db ->
                try {
                    // One placeholder per id, each bound as its Long text; for example [3, 7]
                    // gives "id IN (?,?)" with "3" and "7".
                    val placeholders = callIds.joinToString(",") { "?" }
                    if (db.delete("call_history", "id IN ($placeholders)", callIds.map { it.toLong().toString() }.toTypedArray()) > 0) {
                        // Listeners are notified only when at least one row was removed.
                        CallHistoryDao.callUpdates.tryEmit("deleted")
                    }
                } catch (e: Exception) {
                    Log.e("CallDAO", "Erreur suppression appels par IDs", e)
                }
            }
        }
        // Runs even when the list is empty, the database is null or the delete failed.
        withContext(Dispatchers.Main) {
            app.chat3.DeleteMessagesAction(0, callIds, viewModel).run()
        }
    }
    private suspend fun deleteMessageIds() {
        val messageIds = ids as List<String>
        var uris: List<String> = emptyList()

        if (messageIds.isNotEmpty()) {
            SecureDatabase.getDatabase()?.let { db ->
                val uriList = mutableListOf<String>()
                try {
                    val placeholders = messageIds.joinToString(",") { "?" }
                    // The paths must be read before MessageDao.deleteMessages removes the rows, or
                    // the files could no longer be found.
                    db.rawQuery("SELECT local_uri FROM messages WHERE message_id IN ($placeholders) AND local_uri IS NOT NULL", messageIds.toTypedArray()).use { cursor ->
                        while (cursor.moveToNext()) cursor.getString(0)?.let { uriList.add(it) }
                    }
                } catch (e: Exception) {
                    Log.e("MessageDAO", "Erreur lecture local_uri", e)
                }
                uris = uriList.toList()
            }
        }

        uris.forEach { uri ->
            try {
                // Falls back to the raw string when the URI has no path; a failure is logged and
                // the remaining files are still tried.
                val file = File(Uri.parse(uri).path ?: uri)
                if (file.exists() && file.delete()) file.name
            } catch (e: Exception) { ValueUtils.logError("Erreur suppression fichier: ", e.message, "ChatViewModel",) }
        }

        MessageDao.deleteMessages(messageIds)
        // Refreshes the conversation only after the rows are gone.
        AppDataUtils.refreshConversationAfterDelete(viewModel.conversationId)

        withContext(Dispatchers.Main) {
            app.chat3.DeleteMessagesAction(1, messageIds, viewModel).run()
        }
    }
}
