package app.ui.panic

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Shared composable contents of the panic screens. [actionButtonContent] is the label of
 * ComposeContentRenderer case 0's button; which label it showed is not in the tree, so it shows
 * nothing.
 */
object SharedContent {
    @JvmField
    val actionButtonContent: @Composable RowScope.() -> Unit = {}
}
