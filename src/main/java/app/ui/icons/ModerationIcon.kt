package app.ui.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MicOff
import androidx.compose.ui.graphics.vector.ImageVector

/** The icon of the banner telling the user that a moderator muted them. */
val ModerationIcon: ImageVector get() = Icons.Filled.MicOff
