package chat

import androidx.compose.runtime.DisposableEffectResult
import com.cyvofen.govchat.ui.common.UIStateTracker

/**
 * Body of ChatRoute's DisposableEffect keyed on the conversation: marks that conversation as the
 * chat on screen; the returned ChatScreenDisposable clears it again when the effect is disposed
 * (leaving the chat or switching to another one).
 */
internal fun trackOpenConversation(conversationId: String?): DisposableEffectResult {
    UIStateTracker.setCurrentChat(conversationId)
    return ChatScreenDisposable()
}
