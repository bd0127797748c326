package app.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.ui.panic.DialogButtons

/**
 * Button labels of the device-link confirmation (DeviceLinkContent 1 and 2, whose text is
 * DeviceLinkContent 3 with link_device_confirm_text): the shared "Link" and "Cancel" labels.
 */
object AppScreens {
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val primaryActionLabel = DialogButtons.confirmButton as @Composable RowScope.() -> Unit

    @Suppress("UNCHECKED_CAST")
    @JvmField
    val secondaryActionLabel = DialogButtons.cancelLinkButton as @Composable RowScope.() -> Unit
}
