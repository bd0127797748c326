package app.ralmero

/** Entrée persistée d'un envoi, relue depuis la table `message_send_log`. */
data class Entree(
    val messageId: String,
    val conversationId: String,
    val groupId: String?,
    val content: String,
    val timestamp: Long,
    val system: Boolean
)
