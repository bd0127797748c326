package app.ui.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.ui.graphics.vector.ImageVector

/** The call glyph of the pulsing call banner. */
val CallIcon: ImageVector get() = Icons.Filled.Call
