package app.ui.nav

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * One choice of an option picker (a.CallManager.OptionPicker): its stable [key], the [label] shown
 * and its [icon]. Written from its one caller, app.ui.panic.ComposeContentRenderer case 1, which
 * builds one per app.ui.MediaItem; the original class is not in the tree.
 */
data class OptionItem(val key: String, val label: String, val icon: ImageVector)
