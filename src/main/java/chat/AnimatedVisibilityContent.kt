/*
 * Shows a preview for a pending Uri inside an animated visibility scope, using the id to pick one
 * of three preview composables. Each preview gets a dismiss callback built from
 * ClearPendingAction.
 */
package chat

import android.net.Uri
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.chat2.ChatScreen_showVideoPreview as UriMediaPreview
import app.chat2.FullScreenPdfViewer as UriAttachmentPreview
import preview.UriPreview
import app.chat3.ChatViewModel

class AnimatedVisibilityContent(
    private val id: Int,
    private val pendingUri: MutableState<Uri?>,
    private val viewModel: MutableState<Any?>,
    private val viewModel2: ChatViewModel
) {
    @Composable
    fun AnimatedVisibilityScope.Content() {
        // Renders nothing while no Uri is pending.
        val uri = pendingUri.value ?: return
        // Keyed only on viewModel2, so the callback is rebuilt just when that instance changes.
        val onDismiss = remember(viewModel2) {
            ClearPendingAction(
                id,
                pendingUri,
                viewModel,
                viewModel2,
            )
        } as () -> Unit
        // Any id other than 0 or 1 falls through to UriAttachmentPreview.
        when (id) {
            0 -> UriPreview(uri, onDismiss)
            1 -> UriMediaPreview(uri, onDismiss)
            else -> UriAttachmentPreview(uri, onDismiss)
        }
    }
}
