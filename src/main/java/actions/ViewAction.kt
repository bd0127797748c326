package actions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.core.view.WindowCompat

/**
 * An action on a view, chosen by kind. Only kind 14 is called (the theme's SideEffect in
 * ThemeDefaults.renderContent); the other kinds have no caller in the tree and are not written.
 */
class ViewAction(
    @JvmField val view: View,
    @JvmField val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            // The theme is dark, so the status and navigation bars get light icons on the
            // window that hosts the view.
            14 -> {
                val window = view.context.findActivity()?.window ?: return
                val controller = WindowCompat.getInsetsController(window, view)
                controller.isAppearanceLightStatusBars = false
                controller.isAppearanceLightNavigationBars = false
            }
            else -> Unit
        }
    }

    private tailrec fun Context.findActivity(): Activity? = when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.findActivity()
        else -> null
    }
}
