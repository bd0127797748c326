package app.chat2

/**
 * Données d'une mention dans un message.
 */
data class MentionSpan(
    val start: Int,
    val end: Int,
    val displayName: String,
    val userId: String,
)
