package app.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Key
import androidx.compose.ui.graphics.vector.ImageVector

/** The key beside the label of the call's encryption key. */
val KeyIcon: ImageVector get() = Icons.Filled.Key
