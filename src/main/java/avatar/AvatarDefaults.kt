package avatar

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Avatar sizes shared by the contact views. */
object AvatarDefaults {
    /** The large avatar at the top of a contact's profile. */
    val LargeSize: Dp = 80.dp

    /** The avatar beside the name in a chat header. */
    val HeaderSize: Dp = 40.dp
}
