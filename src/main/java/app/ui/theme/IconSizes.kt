package app.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Sizes of the small icons shown beside a label: a verification status, a warning. */
object IconSizes {
    val statusIcon: Dp = 16.dp
    val small: Dp = 16.dp
}
