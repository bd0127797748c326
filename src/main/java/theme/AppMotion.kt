package theme

import androidx.compose.animation.core.Easing
import app.ui.theme.ThemeColors

/** Motion values of the app theme. */
object AppMotion {
    /** The theme's one easing curve, cubic-bezier(0.2, 0.8, 0.2, 1), held by [ThemeColors]. */
    val easing: Easing = ThemeColors.primaryColor
}
