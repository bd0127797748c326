package app.ralmero

/** Résultat d'une mise à jour d'avis : nouveau contenu du message [messageId]. */
data class NoticeUpdateResult(
    val messageId: String,
    val newContent: String
)
