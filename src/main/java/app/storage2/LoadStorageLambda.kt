package app.storage2

import app.storage.LoadStorageItemsCoroutine
import kotlinx.coroutines.CoroutineScope

/**
 * The storage overview's clear and purge as a block for launch: kind 0 empties the cache folder and
 * reloads [contactId] through loadContact, any other kind deletes the files of known size, then
 * scans the messages table into the media, document and link lists (see
 * LoadStorageItemsCoroutine). launch creates the running copy with its own completion.
 */
@Suppress("FunctionName", "UNCHECKED_CAST")
fun LoadStorageLambda(viewModel: StorageViewModel, contactId: String?, kind: Int): suspend CoroutineScope.() -> Unit =
    LoadStorageItemsCoroutine(viewModel, contactId, null, kind) as suspend CoroutineScope.() -> Unit
