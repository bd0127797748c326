/*
 * Forwards each string to callback only while state.isSelectionMode is true; otherwise the call
 * does nothing.
 */
package app.storage

import app.storage2.StorageUiState

class StringCallback(
    private val state: StorageUiState,
    private val callback: (String) -> Unit,
    private val kind: Int,
) : (String) -> Unit {
    override fun invoke(p1: String) {
        if (state.isSelectionMode) {
            callback.invoke(p1)
        }
        return Unit
    }
}
