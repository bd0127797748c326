package app.common

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import app.storage.StorageItemListLambda
import app.storage2.StorageItem
import ui.compose.composableAs

/**
 * Content of a storage file list (a LazyColumn body): one row per file, drawn by
 * StorageItemListLambda with the selection state and the two callbacks.
 */
class FileListContent(
    private val files: List<StorageItem>,
    private val selectionMode: Boolean,
    private val selectedIds: Set<String>,
    private val onFileClick: Function1<*, *>,
    private val onFileSelect: Function1<*, *>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val row = composableLambdaInstance(
            -1091073711, true, StorageItemListLambda(files, selectionMode, selectedIds, onFileClick, onFileSelect)
        )
        @Suppress("UNCHECKED_CAST")
        scope.items(files.size, null, { null }, composableAs<@Composable LazyItemScope.(Int) -> Unit>(row))
    }
}
