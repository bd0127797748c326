package app.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Spacing steps by size (xxs 2 dp to xl 24 dp), gaps inside rows (between an icon and its label)
 * and the padding of header rows and lists.
 */
object Spacing {
    val small: Dp = 8.dp
    val horizontal: Dp = 16.dp
    val vertical: Dp = 12.dp
    val HORIZONTAL: Dp = 16.dp
    val VERTICAL: Dp = 12.dp
    val xxs: Dp = 2.dp
    val xs: Dp = 4.dp
    val sm: Dp = 8.dp
    val md: Dp = 12.dp
    val lg: Dp = 16.dp
    val xl: Dp = 24.dp
    val horizontalPadding: Dp = 16.dp
    val verticalGap: Dp = 8.dp
    val iconLabelGap: Dp = 8.dp

    /** Space left under the last row of a list, so it scrolls clear of a floating button. */
    val listBottom: Dp = 80.dp
    val listBottomPadding: Dp = 80.dp
}
