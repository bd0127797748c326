package app.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Sizes of icons, avatars and borders, and the spacing steps of the compact rows. Members that Java
 * screens read carry a plain getter name (`Dimens.getIconSize()`), since a Dp property cannot be a
 * Java field.
 */
object Dimens {
    val spaceExtraSmall: Dp = 4.dp
    val spaceSmall: Dp = 8.dp
    val spaceMedium: Dp = 16.dp
    val space_2: Dp = 8.dp
    val space_3: Dp = 12.dp
    val spacing: Dp = 8.dp

    val horizontalPadding: Dp = 16.dp
    val screenPadding: Dp = 16.dp
    val bottomPadding: Dp = 24.dp
    val screenBottomPadding: Dp = 24.dp
    val topSpacing: Dp = 16.dp
    val sectionSpacing: Dp = 24.dp

    @JvmStatic @get:JvmName("getPaddingMedium")
    val paddingMedium: Dp = 16.dp

    @JvmStatic @get:JvmName("getInset")
    val inset: Dp = 20.dp

    @JvmStatic @get:JvmName("getIconSize")
    val iconSize: Dp = 24.dp
    val iconSmall: Dp = 16.dp
    val iconLarge: Dp = 48.dp
    val icon_2: Dp = 20.dp
    val StatusIconSize: Dp = 16.dp
    val touchTarget: Dp = 48.dp
    val smallIconSize: Dp = 16.dp
    val buttonSize: Dp = 48.dp
    val avatarSize: Dp = 40.dp
    val borderWidth: Dp = 1.dp
    val BORDER: Dp = 1.dp
    val segmentHeight: Dp = 36.dp

    /** Short names read by the decompiled chat screens: a small icon, the action button's height, a border. */
    val h: Dp = iconSmall
    val p: Dp = 52.dp
    val u: Dp = borderWidth
}
