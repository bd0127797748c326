package app.ui.panic

import androidx.compose.runtime.MutableState
import app.documents.DocumentIconsKt
import kotlinx.coroutines.CoroutineScope

/**
 * The send button of the call chat panel (app/chat/CallChatContent): the same send as the
 * keyboard's send action.
 */
class SendMessageAction(
    private val targetId: String,
    private val scope: CoroutineScope,
    private val draft: MutableState<Any?>,
    private val messages: MutableState<Any?>,
    private val title: String,
) : () -> Unit {

    override fun invoke() {
        DocumentIconsKt.handleKeyboardAction(targetId, scope, draft, messages, title)
    }
}
