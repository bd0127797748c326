package app.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Spacing and padding of the app's screens, on the 4 dp grid that CornerShapes also follows.
 * Members that Java screens read carry a plain getter name (`Dimensions.getItemSpacing()`), since a
 * Dp property cannot be a Java field.
 */
object Dimensions {
    val spacingXxs: Dp = 2.dp
    val spacingXs: Dp = 4.dp
    val spacingSm: Dp = 8.dp
    val spacingMd: Dp = 12.dp
    val spacingLg: Dp = 16.dp
    val spacingXl: Dp = 24.dp

    val ExtraSmall: Dp = 4.dp
    val Small: Dp = 8.dp
    val Medium: Dp = 12.dp
    val Large: Dp = 16.dp

    @JvmStatic @get:JvmName("getMedium")
    val medium: Dp = 12.dp
    val spacing: Dp = 8.dp
    val spacingMedium: Dp = 12.dp
    val smallSpacing: Dp = 8.dp

    @JvmStatic @get:JvmName("getItemSpacing")
    val itemSpacing: Dp = 12.dp

    @JvmStatic @get:JvmName("getItemPadding")
    val itemPadding: Dp = 16.dp

    @JvmStatic @get:JvmName("getSectionSpacing")
    val sectionSpacing: Dp = 24.dp
    val largeSpacing: Dp = 32.dp
    val iconTextGap: Dp = 8.dp
    val buttonSpacing: Dp = 12.dp

    val horizontalPadding: Dp = 16.dp
    val verticalPadding: Dp = 12.dp
    @get:JvmName("getScreenPaddingLower")
    val screenPadding: Dp = 24.dp
    val contentPadding: Dp = 16.dp
    val bottomPadding: Dp = 24.dp
    val paddingSmall: Dp = 8.dp
    val paddingLarge: Dp = 16.dp

    @JvmStatic @get:JvmName("getPaddingHorizontal")
    val paddingHorizontal: Dp = 12.dp

    @JvmStatic @get:JvmName("getPaddingVertical")
    val paddingVertical: Dp = 8.dp

    @JvmStatic @get:JvmName("getPaddingCard")
    val paddingCard: Dp = 12.dp

    @JvmStatic @get:JvmName("getPaddingBottom")
    val paddingBottom: Dp = 8.dp

    /** Account screen: outer padding, gaps between the form's parts and the footer. */
    val ScreenPadding: Dp = 24.dp
    val FieldSpacing: Dp = 12.dp
    val HeaderTopSpacing: Dp = 48.dp
    val TitleSubtitleSpacing: Dp = 8.dp
    val FooterTopSpacing: Dp = 32.dp
    val FooterIconGap: Dp = 6.dp

    /** Status line of the chat screen: its vertical padding and the gap after the dot. */
    val StatusRowPadding: Dp = 8.dp
    val StatusDotGap: Dp = 6.dp

    /**
     * Short names read by the decompiled list screens; each is one of the values above. b is the
     * small gap between an icon and its label (and a chip's vertical padding); i is the space left
     * under a list so its last row scrolls clear of a floating button.
     */
    val b: Dp = spacingXs
    val c: Dp = spacingSm
    val d: Dp = verticalPadding
    val e: Dp = horizontalPadding
    val f: Dp = paddingCard
    val i: Dp = 80.dp
    val spacingD: Dp = spacingLg
}
