package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PanTool
import androidx.compose.ui.graphics.vector.ImageVector

/** The raised hand of a group call participant who asks for the floor. */
val RaisedHandIcon: ImageVector
    get() = Icons.Filled.PanTool
