package chat

import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.Composable

// Pieces of the chat screen's selection bar and delete dialog, drawn by DeleteItemsContent
// kind 0 and ChatDialogContent variants 1, 2 and 4.

/** Delete dialog title: the delete icon beside "Delete n items?", DeleteItemsContent's kind 0. */
@Composable
fun DeleteSelectionTitle(count: Int) {
    DeleteItemsContent(count, 0).invoke(currentComposer, 0)
}

/** Delete dialog text, ChatDialogContent's body 1. */
@Composable
fun DeleteSelectionText() {
    ChatDialogContent.deleteSelectedDesc.invoke(currentComposer, 0)
}

/** Selection bar: the icon of the button that ends the selection, ChatDialogContent's body 2. */
@Composable
fun SelectionCloseIcon() {
    ChatDialogContent.cancelSelection.invoke(currentComposer, 0)
}

/** Selection bar: the delete icon, ChatDialogContent's body 4. */
@Composable
fun SelectionDeleteIcon() {
    ChatDialogContent.deleteButton.invoke(currentComposer, 0)
}
