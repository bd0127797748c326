package app.messages

import com.cyvofen.govchat.core.model.ChatMessageUI
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Local chat messages that are shown without being stored (notices made on this device, such as
 * the call-key recovery notice of E2eeKeyWatchdog kind 1).
 */
object MessageBus {
    val events = MutableSharedFlow<ChatMessageUI>(extraBufferCapacity = 64)
}
