package app.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Colors, sizes and spacing of the call screens, from the same dark palette as ColorPalette.

val CallBackgroundColor: Color = Color(0xFF0A0A0A)
val CallScreenBackground: Color = Color(0xFF0A0A0A)
val DialogContainer: Color = Color(0xFF1F1F1F)
val HeaderText: Color = Color(0xFFFFFFFF)
val SecondaryText: Color = Color(0xFFA8A8A8)
val SubtitleColor: Color = Color(0xFFA8A8A8)

val StatusConnected: Color = Color(0xFF4ADE80)
val StatusError: Color = Color(0xFFEF4444)

/** Moderation banner: amber at 20% behind amber icon, white title and grey subtitle. */
val ModerationBannerBackground: Color = Color(0x33A6731F)
val ModerationBannerIcon: Color = Color(0xFFE5A954)
val BannerTitleText: Color = Color(0xFFFFFFFF)
val BannerSubtitleText: Color = Color(0xFFA8A8A8)

/** Encryption row: green dot for the active encryption, blue dot and text for the key label. */
val EncryptionDotColor: Color = Color(0xFF4ADE80)
val KeyDotColor: Color = Color(0xFF60A5FA)
val KeyTextColor: Color = Color(0xFF60A5FA)
val CaptionTextStyle: TextStyle = TextStyle(fontSize = 12.sp, lineHeight = 16.sp)

val StatusDotSize: Dp = 8.dp
val SmallDotSize: Dp = 4.dp
val KeyIconSize: Dp = 12.dp
val SpacingTiny: Dp = 4.dp
val SpacingSmall: Dp = 8.dp
val SpacingLarge: Dp = 16.dp
