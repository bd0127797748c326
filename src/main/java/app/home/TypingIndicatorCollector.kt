/*
 * Turns typing and recording events, each a Triple of group id, user id and status, into
 * per-conversation labels in the home contact list. The labels and one job per id live in shared
 * maps on HomeViewModel. Each event first cancels that id's job, so a new event replaces the
 * previous one instead of stacking. A STOP event drops the label, and any other status builds a
 * label, patches the list at once and launches a job whose handle the next event cancels.
 */
package app.home

import app.callbacks.SuspendTasks
import app.contacts.NameResolver
import app.obratro.readGroup as readGroupInfo
import app.ralmero.SecureDatabase
import com.sylisec.omniiasec.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector

class TypingIndicatorCollector(
    private val viewModel: HomeViewModel,
    private val scope: CoroutineScope
) : FlowCollector<Triple<String, String, String>> {
    override suspend fun emit(value: Triple<String, String, String>) {
        // Extraction et préparation
        val groupId = value.first
        val userId = value.second
        val status = value.third
        val typingJobs = viewModel.typingJobs
        val typingLabels = viewModel.typingLabels

        // 1. Annuler le job précédent pour ce groupe s'il existe
        typingJobs[groupId]?.cancel()

        if (status == "STOP") {
            // 2. Si le status est STOP, on nettoie le label
            typingLabels.remove(groupId)
            viewModel.restartJob()
        } else {
            // 3. Sinon, on met à jour le label d'écriture (logique de groupe)
            val context = viewModel.context
            val database = SecureDatabase.getDatabase()
            // isGroup is true only when the database is open, a row with this group_id exists and
            // readGroupInfo returns non-null for it. A null database counts as a direct chat.
            val isGroup = database?.query(
                "\"groups\"",
                null,
                "group_id=?",
                arrayOf(groupId),
                null,
                null,
                null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    readGroupInfo(cursor) 
                } else null
            } != null

            // Group labels name the sender and direct-chat labels do not. Any status other than
            // RECORDING gets the typing text.
            val label = if (isGroup) {
                val displayName = NameResolver.getDisplayName(userId)
                if (status == "RECORDING") context.getString(R.string.home_recording_user, displayName)
                else context.getString(R.string.home_typing_user, displayName)
            } else {
                if (status == "RECORDING") context.getString(R.string.home_recording)
                else context.getString(R.string.home_typing)
            }
            typingLabels[groupId] = label

            // Mise à jour visuelle immédiate de la liste des contacts
            val currentData = viewModel._contacts.value
            if (currentData.isNotEmpty()) {
                var modified = false
                // Each item is checked against the whole label map, not only groupId, so labels
                // stored for other ids are applied too. Items without a label keep their
                // lastMessage.
                val updatedList = currentData.map { uiItem ->
                    val isCurrTyping = typingLabels.containsKey(uiItem.id)
                    val expectedMsg = if (isCurrTyping) typingLabels[uiItem.id] else uiItem.lastMessage
                    
                    // An item is rebuilt only when its typing flag or its shown label differs. The
                    // modified flag avoids reassigning _contacts when nothing changed.
                    if (uiItem.isTyping != isCurrTyping || (isCurrTyping && uiItem.lastMessage != expectedMsg)) {
                        modified = true
                        uiItem.copy(isTyping = isCurrTyping, lastMessage = expectedMsg ?: uiItem.lastMessage)
                    } else uiItem
                }
                if (modified) {
                    viewModel._contacts.value = updatedList
                }
            }

            // 4. Lancer le nouveau job pour ce groupe
            val newJob = scope.launch {
                SuspendTasks(viewModel, groupId, label, null, 25).invoke(this)
            }
            typingJobs[groupId] = newJob
        }
        return
    }
}
