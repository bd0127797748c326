package app.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Named colors of the screens, all taken from the dark palette of ColorPalette and the color set
 * that ThemeDefaults builds from it: near-black background, grey surfaces, white content and
 * primary, grey secondary text, green for success, amber for warnings and red for errors.
 *
 * Screens name the same role in several spellings (TextPrimary, textPrimary ...); where two
 * spellings differ only in the case of the first letter, the second carries its own JVM getter
 * name, since both would otherwise compile to the same getter.
 */
object AppColors {
    private val black = Color(0xFF0A0A0A)
    private val surfaceGrey = Color(0xFF1F1F1F)
    private val surfaceVariantGrey = Color(0xFF2A2A2A)
    private val outlineGrey = Color(0xFF3A3A3A)
    private val white = Color(0xFFFFFFFF)
    private val secondaryGrey = Color(0xFFA8A8A8)
    private val mutedGrey = Color(0xFF737373)
    private val green = Color(0xFF4ADE80)
    private val darkGreen = Color(0xFF1E5A3A)
    private val amber = Color(0xFFE5A954)
    private val amberTranslucent = Color(0x33A6731F)
    private val red = Color(0xFFEF4444)
    private val blue = Color(0xFF60A5FA)
    private val darkRed = Color(0xFFA02828)
    private val redTranslucent = Color(0x33A02828)

    // Backgrounds and surfaces
    val Background: Color = black
    @get:JvmName("getBackgroundLower")
    val background: Color = black
    val indicatorRing: Color = black
    val Surface: Color = surfaceGrey
    val SURFACE: Color = surfaceGrey
    @get:JvmName("getSurfaceLower")
    val surface: Color = surfaceGrey
    val surfaceColor: Color = surfaceGrey
    val DialogBackground: Color = surfaceGrey
    @get:JvmName("getDialogBackgroundLower")
    val dialogBackground: Color = surfaceGrey
    val Card: Color = surfaceGrey
    val CardBackground: Color = surfaceGrey
    val TabRowBackground: Color = surfaceGrey
    val surfaceVariant: Color = surfaceVariantGrey
    val accentSurface: Color = surfaceVariantGrey
    val FIELD_BACKGROUND: Color = surfaceVariantGrey
    val FINGERPRINT_BACKGROUND: Color = surfaceVariantGrey
    val FINGERPRINT_BORDER: Color = outlineGrey
    val border: Color = outlineGrey
    val borderColor: Color = outlineGrey
    val accentDisabled: Color = outlineGrey
    val outline: Color = outlineGrey

    // White: primary, accent and text on dark surfaces
    val PRIMARY: Color = white
    val Primary: Color = white
    @get:JvmName("getPrimaryLower")
    val primary: Color = white
    val Accent: Color = white
    @get:JvmName("getAccentLower")
    val accent: Color = white
    val accentColor: Color = white
    val primaryActionColor: Color = white
    val buttonContainerColor: Color = white
    val badgeBackground: Color = white
    val highlightColor: Color = white
    val tabIndicator: Color = white
    val TextPrimary: Color = white
    @get:JvmName("getTextPrimaryLower")
    val textPrimary: Color = white
    val primaryText: Color = white
    val foreground: Color = white
    val onSurface: Color = white
    val avatarInitial: Color = white
    val content: Color = white
    val logoTint: Color = white
    val loadingIndicator: Color = white
    val progressIndicator: Color = white
    val progressColor: Color = white
    val PREVIEW_TINT: Color = white

    // Near-black content on white
    val onAccent: Color = black
    val OnPrimary: Color = black
    @get:JvmName("getOnPrimaryLower")
    val onPrimary: Color = black
    val buttonContentColor: Color = black
    val badgeIcon: Color = black

    // Grey text
    val TextSecondary: Color = secondaryGrey
    @get:JvmName("getTextSecondaryLower")
    val textSecondary: Color = secondaryGrey
    val secondaryText: Color = secondaryGrey
    val secondaryTextColor: Color = secondaryGrey
    val statusText: Color = secondaryGrey
    val cancelText: Color = secondaryGrey
    val cancelButtonText: Color = secondaryGrey
    val dismissText: Color = secondaryGrey
    val closeColor: Color = secondaryGrey
    val closeButtonText: Color = secondaryGrey
    val TextMuted: Color = mutedGrey
    @get:JvmName("getTextMutedLower")
    val textMuted: Color = mutedGrey
    val Muted: Color = mutedGrey
    @get:JvmName("getMutedLower")
    val muted: Color = mutedGrey
    val HintText: Color = mutedGrey
    @get:JvmName("getHintTextLower")
    val hintText: Color = mutedGrey
    val textHint: Color = mutedGrey
    val textDisabled: Color = mutedGrey
    val disabled: Color = mutedGrey
    val subtle: Color = mutedGrey

    // Green: success, online, verified
    val Success: Color = green
    val SuccessIndicator: Color = green
    val SuccessText: Color = green
    val OnlineIndicator: Color = green
    val OnlineText: Color = green
    val Indicator: Color = green
    val statusDot: Color = green
    val verifiedText: Color = green
    val verifiedIcon: Color = green
    val accept: Color = green
    val badge: Color = green
    val CallBanner: Color = darkGreen

    // Amber: warnings and reconnecting
    val Warning: Color = amber
    @get:JvmName("getWarningLower")
    val warning: Color = amber
    val warningIcon: Color = amber
    val warningText: Color = amber
    val cancelHighlighted: Color = amber
    val warningBackground: Color = amberTranslucent
    val reconnectingBackground: Color = amberTranslucent

    // Red: errors, destructive actions and offline
    val Error: Color = red
    @get:JvmName("getErrorLower")
    val error: Color = red
    val danger: Color = red
    val deleteColor: Color = red
    val destructiveColor: Color = red
    val logoutText: Color = red
    /** The content colour of the settings screen's outlined log-out button, as its plain log-out label. */
    val buttonAccent: Color = red
    val blockActionColor: Color = red
    val decline: Color = red
    val cancelNormal: Color = red
    val RECORDING: Color = red
    val swipeBackground: Color = darkRed
    val offlineBackground: Color = redTranslucent

    // Blue: read receipts
    val Read: Color = blue
    // The theme's tertiary color (ColorPalette.colorSlotU, the same blue): accent of documents in
    // the storage list.
    val tertiary: Color = blue

    // Create-group and status-badge names: white content, a grey avatar disc behind initials, a
    // near-black check mark on the white selected disc and the near-black screen; green, amber
    // and red dots for online, pending and failed, with grey status text. The first two spell
    // foreground and statusText with a capital, so they carry their own JVM getter names.
    @get:JvmName("getForegroundUpper")
    val Foreground: Color = white
    val ScreenBackground: Color = black
    val AvatarBackground: Color = surfaceVariantGrey
    val CheckMark: Color = black
    val Online: Color = green
    val Pending: Color = amber
    val Failed: Color = red
    @get:JvmName("getStatusTextUpper")
    val StatusText: Color = secondaryGrey

    // Short names of palette slots, as the decompiled about screen reads them.
    val b: Color = black
    val c: Color = surfaceGrey
    val f: Color = white
    val g: Color = secondaryGrey
    val h: Color = mutedGrey
}
