package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Phone
import androidx.compose.ui.graphics.vector.ImageVector

/** The phone glyph of the compact call banner. */
val PhoneIcon: ImageVector get() = Icons.Filled.Phone
