package app.auth.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import ui.compose.composableAs

/**
 * Button labels of the authentication screen, AuthDialogSlots' kinds 0 and 1 as UiComposeCache
 * holds them: "Retry", and the smaller "Use another method" link that dismisses the screen.
 */
object AuthButtonLabels {
    val retry: @Composable RowScope.() -> Unit = composableAs(UiComposeCache.defaultTheme)

    val dismiss: @Composable RowScope.() -> Unit = composableAs(UiComposeCache.darkTheme)
}
