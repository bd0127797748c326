/*
 * Runs a group admin request off the main thread and then shows its outcome in Compose state.
 * invokeSuspend waits for a Boolean produced on the IO dispatcher, turns the loading flag off, and
 * then either calls onDone or publishes the stored error message. It has to be called from a
 * coroutine.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import calls.NiveauAppel as CallPolicy
import app.tasks.CoroutineTask2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AdminActionCoroutine(
    groupId: String,
    groupName: String,
    selectedIds: List<String>,
    choice: CallPolicy,
    onDone: () -> Unit,
    errorMessage: String,
    loadingState: MutableState<Boolean>,
    private val errorState: MutableState<String?>
) {
    private val groupId = groupId
    private val groupName = groupName
    private val selectedIds = selectedIds
    private val choice = choice
    private val onDone = onDone
    private val errorMessage = errorMessage
    private val loadingState = loadingState

    // Runs the request on IO, then clears the loading flag and reports success or the error message
    suspend fun invokeSuspend() {
        // CoroutineTask2 is the block that runs on IO. Its result is cast to Boolean, so a result
        // of any other type throws ClassCastException before the loading flag is cleared.
        val success = withContext(
            Dispatchers.IO,
            CoroutineTask2(groupId, selectedIds, groupName, choice, null, 13)
        ) as Boolean
        // The flag is cleared on both outcomes, after withContext returns, so the state write
        // happens back on the caller's dispatcher.
        loadingState.value = false
        if (success) {
            onDone()
        } else {
            errorState.value = errorMessage
        }
    }
}
