package app.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Sizes of icons, status indicators, card borders and the icons of call rows and options. */
object Sizes {
    val Icon: Dp = 20.dp
    val iconMedium: Dp = 24.dp
    val Indicator: Dp = 8.dp
    val StatusDotSize: Dp = Indicator
    val borderThin: Dp = 1.dp
    val borderThick: Dp = 2.dp
    val callTypeIcon: Dp = 20.dp
    val callStatusIcon: Dp = 16.dp
    val optionIconContainer: Dp = 40.dp
    val optionIcon: Dp = 20.dp
}
