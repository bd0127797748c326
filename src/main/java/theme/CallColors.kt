package theme

import androidx.compose.ui.graphics.Color
import app.ui.theme.AppColors
import app.ui.theme.HeaderText
import app.ui.theme.ModerationBannerBackground
import app.ui.theme.ModerationBannerIcon
import app.ui.theme.SecondaryText
import app.ui.theme.StatusConnected

/** Colours of the group call's participant tiles, from the call screens' palette (CallTheme). */
object CallColors {
    /** The ring around a participant who is speaking. */
    val SpeakingBorder: Color = StatusConnected

    /** Names on the tiles. */
    val TileText: Color = HeaderText

    /**
     * Behind the raised-hand badge and the microphone of a participant cut off by a moderator: the
     * translucent amber of the moderation banner.
     */
    val BadgeBackground: Color = ModerationBannerBackground

    /** The raised hand, amber like the moderation banner's icon. */
    val RaisedHandTint: Color = ModerationBannerIcon

    /** The waiting text while there is no participant. */
    val MutedText: Color = SecondaryText

    /** A tile without video, a grey surface on the call screen's near-black background. */
    val TileBackground: Color = AppColors.surfaceVariant
}
