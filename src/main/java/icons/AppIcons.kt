package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.WifiOff
import androidx.compose.ui.graphics.vector.ImageVector

/** Icons the screens show for a state: encryption on, network lost. */
object AppIcons {
    /** The lock shown next to the end-to-end encryption badge. */
    fun encryption(): ImageVector = Icons.Filled.Lock

    /** Shown while there is no network connection. */
    fun noConnection(): ImageVector = Icons.Filled.WifiOff
}
