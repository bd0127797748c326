/*
 * Builds a handler that applies a per-conversation TTL choice: -1 returns to the app default, 0
 * turns TTL off, and any other value enables it with that value passed as durationMs. Whichever
 * branch runs, the handler then calls onInvalidate and then onActionComplete.
 */
@file:JvmName("ConversationTtlTask")

package app.security2

import app.cache.ConversationTtlSettings
import app.coroutines.TtlManager
import app.ralmero.SecureDatabase
import kotlinx.coroutines.launch

fun ConversationTtlTask(
  value: Long,
  conversationId: String,
  onInvalidate: () -> Unit,
  onActionComplete: () -> Unit
): () -> Unit = {
  when (value) {
    -1L -> {
      // App default: drop the conversation-specific setting
      SecureDatabase.getDatabase()?.delete(
        "conversation_ttl",
        "conversation_id = ?",
        arrayOf(conversationId)
      )
      TtlManager.overrides.remove(conversationId)
      TtlManager.changeSignals.tryEmit(conversationId)

      // Store app-default marker
      val setting = ConversationTtlSettings(
        conversationId = conversationId,
        enabled = null,
        durationMs = null,
        updatedAt = System.currentTimeMillis()
      )
      // The save is launched on TtlManager.scope and not awaited, so the callbacks below can run
      // before the app-default marker is stored.
      TtlManager.scope.launch {
        TtlManager.saveSetting(setting)
      }
    }
    0L -> {
      // Disable TTL for this conversation
      TtlManager.setConversationTtl(
        conversationId = conversationId,
        enabled = false,
        durationMs = null
      )
    }
    else -> {
      // Enable TTL with specific duration
      TtlManager.setConversationTtl(
        conversationId = conversationId,
        enabled = true,
        durationMs = value
      )
    }
  }
  onInvalidate()
  onActionComplete()
}
