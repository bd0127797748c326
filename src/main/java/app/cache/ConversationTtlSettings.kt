/*
 * Record pairing a conversation's nullable enabled flag and duration with an update timestamp.
 */
package app.cache

data class ConversationTtlSettings(
    val conversationId: String,
    @JvmField
    val enabled: Boolean?,
    @JvmField
    val durationMs: Long?,
    val updatedAt: Long
)
