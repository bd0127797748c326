/*
 * A no-argument action whose policy picks the work done on a ChatViewModel. Policy 0 starts key
 * rotation in group mode or a session reset in one-to-one mode, both through
 * ChatViewModelLauncher. Policy 1 starts a ChatMessageJob. Policy 2 throttles typing signals and
 * restarts the typing job. Any other policy clears the active dialog.
 */
package app.navigation

import android.util.Log
import androidx.lifecycle.viewModelScope
import app.chat3.ChatViewModel
import app.chat3.ChatViewModelLauncher
import app.chatjobs.ChatMessageJob
import app.messaging3.WebSocketManager
import com.cyvofen.govchat.core.model.ChatMessageUI
import com.cyvofen.govchat.core.model.SignalType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TextQueueAction(
    private val owner: ChatViewModel,
    private val policy: Int
) : () -> Unit {
    override fun invoke() {
        when (this.policy) {
            0 -> {
                // Rotation de clé en groupe, réinitialisation de session en 1-to-1
                if (owner.groupMode.value) {
                    // Group rotation needs signalActive true and a non-empty conversation id,
                    // while the one-to-one reset below needs signalActive false; otherwise only a
                    // warning is logged.
                    if (owner.signalActive && owner.conversationId.length != 0) {
                        owner.viewModelScope.launch(Dispatchers.IO, block = ChatViewModelLauncher(owner, null, 15))
                    } else {
                        Log.w("ChatViewModel", "forceKeyRotation appel\u00e9 hors contexte groupe")
                    }
                } else if (!owner.signalActive && owner.conversationId.length != 0) {
                    owner.viewModelScope.launch(Dispatchers.IO, block = ChatViewModelLauncher(owner, null, 21))
                } else {
                    Log.w("ChatViewModel", "resetSession appel\u00e9 hors contexte 1-to-1")
                }
            }
            1 -> {
                // Lancement unique tant que le drapeau reste levé
                if (owner.isBusy.compareAndSet(false, true)) {
                    // An empty message list yields null, which is passed on to the job.
                    val ui = owner.messages.value.firstOrNull() as ChatMessageUI?
                    owner.viewModelScope.launch(Dispatchers.IO, block = ChatMessageJob(owner, ui, null, 14))
                }
            }
            2 -> {
                val now = System.currentTimeMillis()
                // The signal goes out at most once per 2000 ms. With lastActivityTime 1000, a call
                // at 2500 (gap 1500) sends nothing, while a call at 3001 sends it and stores 3001.
                if (now - owner.lastActivityTime > 2000L) {
                    WebSocketManager.sendActivitySignal(owner.conversationId, SignalType.TYPING, true, owner.signalActive)
                    owner.lastActivityTime = now
                }
                // The previous typing job is cancelled before it is replaced, so only the newest
                // job keeps running.
                owner.typingJob?.cancel()
                owner.typingJob = owner.viewModelScope.launch(block = ChatViewModelLauncher(owner, null, 20))
            }
            else -> owner.activeDialog.value = null
        }
    }
}
