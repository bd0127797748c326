/*
 * Groups an error icon vector with its tint and background colors.
 */
package app.ui3

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class ErrorIconData(
    val icon: ImageVector,
    val color: Color,
    val bgColor: Color
)
