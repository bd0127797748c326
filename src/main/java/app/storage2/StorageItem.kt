package app.storage2

// ─── Data classes ─────────────────────────────────────────────────────────────

data class StorageItem(
    val messageId: String,
    @JvmField
    val contactId: String,
    val contactName: String,
    val timestamp: Long,
    val type: StorageItemType,
    val fileName: String? = null,
    val mimeType: String? = null,
    @JvmField
    val fileSize: Long = 0L,
    val localUri: String? = null,
    val fileId: String? = null,
    val url: String? = null,
    val linkTitle: String? = null,
    val linkDescription: String? = null,
    val isFromMe: Boolean = false
)
