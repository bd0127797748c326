package host

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Hosts a screen's content on the theme's background, over the whole window. Its restart block is
 * app.ui.theme.DispatchingLambda kind 1; no other caller is in the tree.
 */
@Composable
fun ContentHost(content: @Composable () -> Unit) {
    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        content()
    }
}
