/*
 * Holds the storage screen's state as one immutable value, which StorageViewModel replaces whole
 * after each load and copies to set isDeleting.
 */
package app.storage2

/**
 * isLoading defaults to true, so a new state reads as loading until the first load replaces it.
 */
data class StorageUiState(
    val isLoading: Boolean = true,
    @JvmField
    val medias: List<StorageItem> = emptyList(),
    @JvmField
    val documents: List<StorageItem> = emptyList(),
    @JvmField
    val links: List<StorageItem> = emptyList(),
    val selectedIds: Set<String> = emptySet(),
    val isSelectionMode: Boolean = false,
    val isDeleting: Boolean = false,
    val totalMediaSize: Long = 0L,
    val totalDocSize: Long = 0L,
    val totalBytes: Long = 0L,
    val contactStorageList: List<ContactStorageInfo> = emptyList()
)
