package common

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.ui.graphics.vector.ImageVector

/** Icon getter of the chat's action button (the progress indicator takes its place while busy). */
object CallManager {
    @JvmStatic
    fun getActionIcon(): ImageVector = Icons.AutoMirrored.Filled.Send
}
