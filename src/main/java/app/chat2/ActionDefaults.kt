package app.chat2

import androidx.compose.runtime.Composable
import app.auth.ui.DialogComposableKeys
import ui.compose.composableAs

/**
 * Content of the trailing dismiss button of ChatMessageComposable's link-preview row: the close
 * icon at 18 dp in the grey of secondary text, DialogComposableKeys.CloseKey.
 */
object ActionDefaults {
    @JvmField
    val Default: @Composable () -> Unit = composableAs(DialogComposableKeys.CloseKey)
}
