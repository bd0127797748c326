package avatar

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import app.ui.avatar.Avatar

/**
 * A contact's letter avatar, with the online dot while the contact is online. A missing name shows
 * only the coloured circle.
 */
@Composable
fun ContactAvatar(name: String?, size: Dp, online: Boolean) {
    Avatar(displayName = name ?: "", size = size, showStatusDot = online)
}
