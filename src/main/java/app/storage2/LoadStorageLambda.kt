package app.storage2

import app.storage.LoadStorageItemsCoroutine
import kotlinx.coroutines.CoroutineScope

/**
 * The storage load task as a block for launch: kind 0 reloads [contactId] through loadContact, any
 * other kind scans the messages table into the media, document and link lists (see
 * LoadStorageItemsCoroutine). launch creates the running copy with its own completion.
 */
@Suppress("FunctionName", "UNCHECKED_CAST")
fun LoadStorageLambda(viewModel: StorageViewModel, contactId: String?, kind: Int): suspend CoroutineScope.() -> Unit =
    LoadStorageItemsCoroutine(viewModel, contactId, null, kind) as suspend CoroutineScope.() -> Unit
