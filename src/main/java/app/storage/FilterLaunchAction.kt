/*
 * Runs one storage-screen action chosen by an index fixed at construction. Index 0 clears the
 * selection synchronously; 1 and any other value launch LoadStorageLambda on Dispatchers.IO in the
 * view model's scope, passing 0 or 1 as its last argument.
 */
package app.storage

import androidx.lifecycle.viewModelScope
import app.storage2.LoadStorageLambda
import app.storage2.StorageViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Clears the selection or starts a background storage task, chosen by index.
class FilterLaunchAction(
    private val viewModel: StorageViewModel,
    private val index: Int
) : () -> Any? {
    override fun invoke(): Any {
        when (index) {
            0 -> {
                val StateFlow = viewModel.mutableState
                // copy keeps every other field of the state unchanged.
                StateFlow.value = StateFlow.value.copy(
                    selectedIds = emptySet(),
                    isSelectionMode = false
                )
            }
            1 -> {
                // launch returns at once, and the task is cancelled with viewModelScope when the
                // view model is cleared.
                viewModel.viewModelScope.launch(Dispatchers.IO, block = LoadStorageLambda(viewModel, null, 0))
            }
            else -> viewModel.viewModelScope.launch(Dispatchers.IO, block = LoadStorageLambda(viewModel, null, 1))
        }
        return Unit
    }
}
