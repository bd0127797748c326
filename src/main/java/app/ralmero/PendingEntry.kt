package app.ralmero

/** Entrée en attente d'envoi sortant : un corps de message conservé pour son destinataire. */
data class PendingEntry(
    val messageId: String,
    val senderId: String,
    val recipientId: String,
    val payload: String,
    val ttlMs: Long?,
    val createdAt: Long
)
