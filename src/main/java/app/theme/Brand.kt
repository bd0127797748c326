package app.theme

import androidx.compose.ui.graphics.Color
import app.ui.theme.AppColors

/**
 * Brand colors read by the chat header and the dialog buttons: the accent of titles and icons,
 * the text of an online status, plain black, and the red of destructive actions.
 */
object Brand {
    val Black: Color = Color.Black
    val AccentSurfaceSearch: Color = AppColors.accent
    val StatusOnlineText: Color = AppColors.OnlineText
    val Destructive: Color = AppColors.destructiveColor
}
