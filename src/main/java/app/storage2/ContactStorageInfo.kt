package app.storage2

// ─── Données internes ─────────────────────────────────────────────────────────
data class ContactStorageInfo(
    val contactId: String,
    val contactName: String,
    val totalBytes: Long
)
