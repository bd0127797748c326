package resources

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LooksOne
import androidx.compose.ui.graphics.vector.ImageVector

/** Icon getters of the chat buttons. */
object StringResources {
    /** The view-once mark on an attachment or the input bar. */
    @JvmStatic
    fun getViewOnceIcon(): ImageVector = Icons.Filled.LooksOne
}
