package app.chat

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.contacts.NameResolver
import app.ui.theme.DialogContainer

/**
 * The chat panel shown over a one-to-one call with [targetId]: the panel of [CallChatContent]
 * (mode 1) with its header, the messages written during the call and the input row. The header
 * button calls [onClose]. The list and the draft live as long as the panel.
 */
@Composable
fun ChatLayout(targetId: String, onClose: () -> Unit, modifier: Modifier = Modifier) {
    val listState = rememberLazyListState()
    val messages = remember(targetId) { mutableStateOf<List<Any>>(emptyList()) }
    val draft = remember(targetId) { mutableStateOf("") }
    val scope = rememberCoroutineScope()
    val title = remember(targetId) { NameResolver.getDisplayName(targetId) }
    val content = remember(listState, onClose, targetId, scope, title) {
        CallChatContent(listState, onClose, messages, targetId, scope, title, draft)
    }
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
        color = DialogContainer,
    ) {
        content.invoke(currentComposer, 0)
    }
}
