package app.storage

import app.storage2.StorageUiState

/**
 * Remembered selection toggle of one storage page (opcode 0 media, 1 documents, 2 links): hands the
 * long-pressed file on to the screen's toggle callback. It captures the page's state, so a new state
 * or a new callback builds a new instance.
 */
class RelaySignals(
    val capture1: StorageUiState,
    val capture2: Function1<*, *>,
    val opcode: Int,
) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(file: Any?) {
        (capture2 as (Any?) -> Any?)(file)
    }
}
