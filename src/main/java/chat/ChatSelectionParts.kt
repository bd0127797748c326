package chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.runtime.currentComposer
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.AppColors
import com.sylisec.omniiasec.R

// Pieces of the chat screen's selection bar and delete dialog (the bodies of DeleteItemsContent
// kind 0 and ChatDialogContent variants 1, 2 and 4).

/** Delete dialog title: the delete icon beside "Delete n items?", DeleteItemsContent's kind 0. */
@Composable
fun DeleteSelectionTitle(count: Int) {
    DeleteItemsContent(count, 0).invoke(currentComposer, 0)
}

/** Delete dialog text. */
@Composable
fun DeleteSelectionText() {
    Text(stringResource(R.string.chat_delete_selected_desc), color = Color.White.copy(alpha = 0.8f), fontSize = 14.sp)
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
