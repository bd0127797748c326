/*
 * Renders the body of the chat Scaffold: a full-size lazy list whose content is built by
 * SecureCard, with two confirmation dialogs drawn over it. The dialogs are driven by the
 * MutableState flags showBurnConfirm and showClearConfirm, which are also passed into SecureCard.
 * Each dialog's dismiss handler sets its own flag back to false. An instance is built once with
 * every callback and state holder, then invoked as a composable with the Scaffold's padding.
 */
package app.chat

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors

/**
 * Classe : ChatScaffoldContent
 * Rôle : Contenu du Scaffold de ChatScreen — liste défilante et boîtes de dialogue de confirmation.
 */
internal class ChatScaffoldContent(
    private val onBack: () -> Unit,
    private val onSend: () -> Unit,
    private val conversationId: String,
    private val context: Context,
    private val onAttach: () -> Unit,
    private val onMore: () -> Unit,
    private val inputState: MutableState<String>,
    private val recipientName: String,
    private val replyingTo: MutableState<String?>,
    private val showBurnConfirm: MutableState<Boolean>,
    private val showClearConfirm: MutableState<Boolean>,
    private val pinnedMessages: List<*>,
    private val selectedForDelete: MutableState<String?>,
    private val onClearConfirmed: () -> Unit
) {

    /**
     * Operator invoke lets the caller use an instance like a composable function, passing the
     * Scaffold's inner padding.
     */
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // The Scaffold padding is applied first and imePadding after it, so the list also shrinks
        // above the on-screen keyboard instead of being covered by it.
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(paddingValues).imePadding(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            content = remember(
                onBack, onSend, conversationId, context, onAttach, onMore,
                inputState, recipientName, replyingTo, showBurnConfirm, showClearConfirm
            ) {
                // The content lambda is remembered against eleven keys, so LazyColumn reuses the
                // same lambda until one of them changes. pinnedMessages, selectedForDelete and
                // onClearConfirmed are not keys because SecureCard does not receive them.
                SecureCard(
                    context,
                    onBack,
                    onSend,
                    inputState,
                    recipientName,
                    replyingTo,
                    conversationId,
                    showBurnConfirm,
                    onAttach,
                    onMore,
                    showClearConfirm
                )
            }
        )
        // Reading showBurnConfirm.value here makes this composable recompose when the flag
        // changes. If both flags are true, both dialogs are composed in the same pass.
        if (showBurnConfirm.value) {
            // This dialog has no dismiss button, so it closes only through onDismissRequest or
            // whatever the confirm button and text do with the flag they receive.
            AlertDialog(
                onDismissRequest = { showBurnConfirm.value = false },
                confirmButton = { BurnDialogConfirmButton(showBurnConfirm) },
                title = { BurnDialogTitle() },
                text = { BurnDialogText(pinnedMessages, selectedForDelete, showBurnConfirm) },
                shape = RoundedCornerShape(16.dp),
                containerColor = AppColors.DialogBackground
            )
        }
        if (showClearConfirm.value) {
            // Unlike the burn dialog, this one has a dismiss button. Its confirm button receives
            // onClearConfirmed and the context.
            AlertDialog(
                onDismissRequest = { showClearConfirm.value = false },
                confirmButton = { ClearDialogConfirmButton(context, onClearConfirmed, showClearConfirm) },
                dismissButton = { ClearDialogDismissButton(showClearConfirm) },
                title = { ClearDialogTitle() },
                text = { ClearDialogText() },
                shape = RoundedCornerShape(16.dp),
                containerColor = AppColors.DialogBackground
            )
        }
    }
}
