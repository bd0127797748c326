package app.ui.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Timer
import androidx.compose.ui.graphics.vector.ImageVector

/** The icon beside a message's self-destruct countdown. */
fun autoDestructIcon(): ImageVector = Icons.Filled.Timer
