/*
 * Builds the top bar of a chat screen in Compose. ChatHeader lays out a back button, then a
 * clickable zone with the avatar, the contact name and a status line, then optional call icons and
 * an extra actions slot, all in one row. It draws a TitleAppBar icon button for each call callback
 * that is non-null, and a PeerStatusSubtitle for the status line. PeerStatusSubtitle turns each
 * ChatPeerStatus case into a text and a colour. Java callers see these functions as static methods
 * of a class named ChatHeaders.
 */
@file:JvmName("ChatHeaders")

package app.chat.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import app.ui.avatar.Avatar
import avatar.AvatarDefaults
import app.components.BackButton
import app.ui.theme.AppShapes
import app.ui.theme.AppTypography
import app.theme.Brand
import app.ui.theme.Dimens
import app.ui.theme.Dimens as IconDimens
import com.cyvofen.govchat.core.model.ChatPeerStatus

/* ------------------------------------------------------------------ */
/*  A.  ChatHeader                                                    */
/* ------------------------------------------------------------------ */
@Composable
fun ChatHeader(
    displayName      : String,
    status           : ChatPeerStatus,
    onBackClick      : () -> Unit,
    modifier         : Modifier = Modifier,
    onClick          : () -> Unit,
    onVideoCall      : (() -> Unit)? = null,
    onAudioCall      : (() -> Unit)? = null,
    actions          : (@Composable () -> Unit)? = null
) {
    // The caller's modifier is applied first, so anything it sets comes before the full width and
    // the space_3 padding on every side.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.space_3, vertical = Dimens.space_3),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The back button only calls onBackClick; it is separate from the onClick zone that
        // follows.
        BackButton(onClick = onBackClick)
        Spacer(Modifier.width(Dimens.space_2))

        /* Zone cliquable : avatar, nom et statut du contact */
        Row(
            modifier = Modifier
                .weight(1f)
                .clip(AppShapes.header)
                .clickable(onClick = onClick)
                .padding(vertical = Dimens.space_2),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The enclosing Row has weight 1 in the outer Row, so it takes all the width left by
            // the back button, call icons and actions. Its clip comes before clickable, so the
            // press feedback follows AppShapes.header, and the vertical padding sits inside the
            // clickable area.
            Avatar(displayName, AvatarDefaults.HeaderSize, showBadge = false)
            Spacer(Modifier.width(Dimens.space_3))

            // Weight 1 here gives the text column the width left after the avatar and spacer, so a
            // long name is cut instead of pushing the avatar out.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(Dimens.space_2)
            ) {
                // A single line with an ellipsis keeps the header height fixed whatever the length
                // of displayName.
                Text(
                    displayName,
                    color    = Brand.AccentSurfaceSearch,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style    = AppTypography.headerTitle.copy(fontWeight = FontWeight.SemiBold)
                )
                // The status line sits space_2 below the name because of the column's spacedBy
                // arrangement.
                PeerStatusSubtitle(status)
            }
        }

        /* Actions vidéo/audio si fournies */
        onVideoCall?.let { cb -> TitleAppBar(Icons.Filled.Videocam , "Appel vidéo", cb) }
        // The audio icon follows the video icon. Each one appears only when its callback is
        // non-null, so passing null for both leaves only the actions slot after the contact zone.
        onAudioCall?.let { cb -> TitleAppBar(Icons.Filled.Phone    , "Appel audio", cb) }

        /* Slot optionnel d’actions supplémentaires */
        actions?.invoke()
    }
}

/* ------------------------------------------------------------------ */
/*  B.  Sous-composants utilisés par ChatHeader                       */
/* ------------------------------------------------------------------ */

/* 1. Bouton icône d'action */
@Composable
fun TitleAppBar(
    icon          : ImageVector,
    text          : String,
    onBackClick   : () -> Unit
) {
    // The Box is clipped to a circle before clickable, so the touch feedback is round and covers
    // the whole touchTarget square. The parameter named onBackClick is simply the click action for
    // whichever icon is shown.
    Box(
        modifier = Modifier
            .size(IconDimens.touchTarget)
            .clip(CircleShape)
            .clickable(onClick = onBackClick),
        contentAlignment = Alignment.Center
    ) {
        // The glyph is drawn at the smaller icon_2 size, centred in the touch target, and text is
        // its content description for accessibility.
        Icon(
            imageVector        = icon,
            contentDescription = text,
            modifier           = Modifier.size(IconDimens.icon_2),
            tint               = Brand.AccentSurfaceSearch
        )
    }
}

/* 2. Badge texte de statut (« En ligne”, « en train d’écrire…” ) */
@Composable
fun PeerStatusSubtitle(status: ChatPeerStatus) {
    // The when has no else branch, so it must cover every subtype of ChatPeerStatus for this to
    // compile.
    val (text: String, color: Color) = when (status) {
        // Online, Typing and Recording all use the StatusOnlineText colour; only their wording
        // differs.
        ChatPeerStatus.Online     -> "En ligne · E2EE" to Brand.StatusOnlineText
        ChatPeerStatus.Typing     -> "en train d'écrire…" to Brand.StatusOnlineText
        ChatPeerStatus.Recording  -> "enregistre un audio…" to Brand.StatusOnlineText
        // Default shows only the encryption label in black. Group, on the next line, shows its own
        // infoText, also in black.
        ChatPeerStatus.Default    -> "E2EE" to Brand.Black
        is ChatPeerStatus.Group   -> status.infoText to Brand.Black
    }
    // The status is kept to one line with an ellipsis, like the name above it.
    Text(
        text,
        color    = color,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style    = AppTypography.headerStatus
    )
}
