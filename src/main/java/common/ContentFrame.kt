package common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Frames content in a box that fills the space it is given. Its restart block is
 * app.ui.theme.DispatchingLambda kind 2; no other caller is in the tree.
 */
@Composable
fun ContentFrame(content: @Composable () -> Unit) {
    Box(modifier = Modifier.fillMaxSize()) {
        content()
    }
}
