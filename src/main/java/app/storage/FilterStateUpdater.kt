/*
 * Applies one selection change, fixed by index, to the storage view model's mutable state by
 * reading the current value and writing a copy. Index 0 selects a single id, 1 toggles an id, and
 * any other index selects a whole category. The argument is a String for 0 and 1 and a
 * StorageCategory otherwise; a wrong type makes the cast throw.
 */
package app.storage

import app.storage2.StorageCategory
import app.storage2.StorageViewModel

// Selection updates of the storage screen, chosen by index.
class FilterStateUpdater(
    private val viewModel: StorageViewModel,
    private val index: Int
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any {
        when (index) {
            0 -> {
                // Replaces any earlier selection: {a, b} with arg c becomes {c}.
                val id = arg as String
                val StateFlow = viewModel.mutableState
                StateFlow.value = StateFlow.value.copy(
                    selectedIds = setOf(id),
                    isSelectionMode = true
                )
            }
            1 -> {
                val id = arg as String
                val StateFlow = viewModel.mutableState
                val currentSelected = StateFlow.value.selectedIds
                val newSelected = currentSelected.toMutableSet()

                if (newSelected.contains(id)) {
                    newSelected.remove(id)
                } else {
                    newSelected.add(id)
                }

                // Removing the last id leaves selection mode, so {a} toggled with a ends with the
                // mode off and an empty set.
                if (newSelected.isEmpty()) {
                    StateFlow.value = StateFlow.value.copy(
                        isSelectionMode = false,
                        selectedIds = emptySet()
                    )
                } else {
                    StateFlow.value = StateFlow.value.copy(
                        selectedIds = newSelected
                    )
                }
            }
            else -> {
                val category = arg as StorageCategory
                val StateFlow = viewModel.mutableState
                // This is a when expression with no else, so a new StorageCategory value fails to
                // compile until it is handled here.
                val items = when (category) {
                    StorageCategory.MEDIA -> StateFlow.value.medias
                    StorageCategory.DOCUMENTS -> StateFlow.value.documents
                    StorageCategory.LINKS -> StateFlow.value.links
                }

                // Replaces the selection rather than extending it, and duplicate messageIds
                // collapse in the set. An empty category still turns selection mode on, with an
                // empty set.
                StateFlow.value = StateFlow.value.copy(
                    isSelectionMode = true,
                    selectedIds = items.map { it.messageId }.toSet()
                )
            }
        }
        return Unit
    }
}
