/*
 * Shows the image at uri over the whole screen, loaded asynchronously by Coil, and leaves closing
 * to the caller: the back press and the close button only call onDismiss, so the preview stays
 * until the caller stops composing it.
 */
package preview

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage

/** Full-screen preview of an image attachment on black, with a close button; back also dismisses. */
@Composable
fun UriPreview(uri: Uri, onDismiss: () -> Unit) {
    // While the preview is composed, the back press is consumed here and does not reach the screen
    // underneath.
    BackHandler { onDismiss() }
    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        AsyncImage(
            model = uri,
            contentDescription = null,
            modifier = Modifier.fillMaxSize().align(Alignment.Center),
            contentScale = ContentScale.Fit,
        )
        // statusBarsPadding comes before padding, so the button sits below the status bar and then
        // 16dp further in.
        IconButton(
            onClick = onDismiss,
            modifier = Modifier.align(Alignment.TopEnd).statusBarsPadding().padding(16.dp),
        ) {
            Icon(Icons.Default.Close, contentDescription = null, tint = Color.White)
        }
    }
}
