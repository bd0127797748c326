@file:JvmName("StorageStates")

package app.storage

import app.storage2.ContactStorageInfo
import app.storage2.StorageItem
import app.storage2.StorageUiState

/**
 * StorageUiState.copy for the storage screen's decompiled Java, which passes every field and a
 * mask as Kotlin's default-argument copy does: a set bit of [defaults] (at the field's index)
 * keeps that field's current value, a clear bit takes the value passed.
 */
fun copyState(
    state: StorageUiState,
    isLoading: Boolean,
    medias: List<StorageItem>?,
    documents: List<StorageItem>?,
    links: List<StorageItem>?,
    selectedIds: Set<String>?,
    isSelectionMode: Boolean,
    isDeleting: Boolean,
    totalMediaSize: Long,
    totalDocSize: Long,
    totalBytes: Long,
    contactStorageList: List<ContactStorageInfo>?,
    defaults: Int,
): StorageUiState {
    fun set(bit: Int) = defaults and (1 shl bit) == 0
    return state.copy(
        isLoading = if (set(0)) isLoading else state.isLoading,
        medias = if (set(1)) medias!! else state.medias,
        documents = if (set(2)) documents!! else state.documents,
        links = if (set(3)) links!! else state.links,
        selectedIds = if (set(4)) selectedIds!! else state.selectedIds,
        isSelectionMode = if (set(5)) isSelectionMode else state.isSelectionMode,
        isDeleting = if (set(6)) isDeleting else state.isDeleting,
        totalMediaSize = if (set(7)) totalMediaSize else state.totalMediaSize,
        totalDocSize = if (set(8)) totalDocSize else state.totalDocSize,
        totalBytes = if (set(9)) totalBytes else state.totalBytes,
        contactStorageList = if (set(10)) contactStorageList!! else state.contactStorageList,
    )
}
