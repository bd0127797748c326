@file:JvmName("ChatContent")

package app.chat2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import app.chat.ui.ContactItemView
import app.chat.ui2.ChatHeader as ChatTopBar
import app.ui.theme.ColorPalette
import app.ui.theme.Dimens
import app.ui.theme.Dimensions
import com.cyvofen.govchat.core.model.ChatPeerStatus
import com.cyvofen.govchat.core.model.TypingParticipant
import com.sylisec.omniiasec.R
import java.util.regex.Pattern

/**
 * Chat top bar: back, title, peer status and optional call buttons.
 *
 * Tapping the header opens group info for groups and peer info otherwise.
 */
@Composable
internal fun ChatHeader(
    partnerName: String,
    isGroup: Boolean,
    typingParticipants: List<TypingParticipant>,
    onBack: () -> Unit,
    onCallClick: (CallType) -> Unit,
    onGroupInfoClick: () -> Unit,
    onPeerInfoClick: () -> Unit,
    onStartCall: () -> Unit,
    onCallMore: () -> Unit,
    isReadOnly: Boolean,
    hasCallControls: Boolean,
) {
 val unknownContact = stringResource(R.string.chat_unknown_contact)

 // Show a placeholder instead of a raw UUID as the partner name.
 val displayName = remember(partnerName, unknownContact) {
 // Compiled inside remember, so it is rebuilt only when the name or label changes. Anchored and
 // case-insensitive for hex: only an exact 8-4-4-4-12 form matches, not one with spaces around it.
 val uuidRegex = Pattern.compile(
 "^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$",
 )
 if (uuidRegex.matcher(partnerName).matches()) unknownContact else partnerName
 }

 val tapForInfo = stringResource(R.string.chat_tap_for_info)
 // Order matters. A group always shows its info hint, even while members type. Recording is
 // checked before typing because recording participants also make the list non-empty.
 val status = when {
 isGroup -> ChatPeerStatus.Group(tapForInfo)
 typingParticipants.any { it.isRecording } -> ChatPeerStatus.Recording
 typingParticipants.isNotEmpty() -> ChatPeerStatus.Typing
 else -> ChatPeerStatus.Default
 }

 val onInfoClick: () -> Unit = if (isGroup) onGroupInfoClick else onPeerInfoClick

 // Null hides the button. Keying on onCallClick keeps the same lambda across recompositions until
 // the callback changes.
 val onAudioCall: (() -> Unit)? = if (!isReadOnly && hasCallControls) remember(onCallClick) {
 { onCallClick(CallType.Audio) }
 } else null

 val onVideoCall: (() -> Unit)? = if (!isReadOnly && hasCallControls) remember(onCallClick) {
 { onCallClick(CallType.Video) }
 } else null

 ChatTopBar(
 displayName,
 status,
 onBack,
 Modifier,
 onInfoClick,
 onAudioCall = onAudioCall,
 onVideoCall = onVideoCall,
 ) {
 ChatOverlay(isGroup, onPeerInfoClick, onGroupInfoClick, onCallMore, onStartCall)
 }
}

/**
 * Overflow button with a dropdown menu of chat actions.
 */
@Composable
private fun ChatOverlay(
 online: Boolean,
 onBack: () -> Unit,
 onLabelClick: () -> Unit,
 onSubtitleClick: () -> Unit,
 onFallbackClick: () -> Unit,
) {
 // Starts closed. The menu opens only from the button.
 val overlayState = remember { mutableStateOf(false) }; val (overlayVisible, setOverlayVisible) = overlayState

 Box(contentAlignment = Alignment.BottomEnd) {
 IconButton(
 onClick = remember {
 { setOverlayVisible(true) }
 },
 ) {
 Icon(Icons.Default.MoreVert, contentDescription = null)
 }
 DropdownMenu(
 overlayVisible,
 onDismissRequest = remember {
 { setOverlayVisible(false) }
 },
 containerColor = Color(ColorPalette.colorSlotB.toULong()),
 ) {
 // Gets the menu state so an item can close the menu after it runs.
 ContactItemView(online, onBack, onLabelClick, onSubtitleClick, onFallbackClick, overlayState)
 }
 }
}

@Composable
private fun ChatSubtitle(icon: ImageVector, text: String, iconPainterResId: Color, iconSize: Color) {
 Column(
 verticalArrangement = Arrangement.spacedBy(Dimensions.spacing),
 horizontalAlignment = Alignment.CenterHorizontally,
 ) {
 // The Color passed as iconPainterResId tints the icon, and the one passed as iconSize colors the
 // text.
 Icon(
 icon,
 contentDescription = null,
 modifier = Modifier.size(Dimens.iconSize),
 tint = iconPainterResId,
 )
 Text(text, color = iconSize)
 }
}

/**
 * ChatSubtitle for Java callers, which cannot name the mangled JVM name of the Color form: the icon
 * tint and the text colour come as packed Longs (Color.value).
 */
@JvmName("ChatSubtitle")
@Composable
fun ChatSubtitle(icon: ImageVector, text: String, iconTint: Long, textColor: Long) {
    ChatSubtitle(icon, text, Color(iconTint.toULong()), Color(textColor.toULong()))
}

/** Shows or hides the chat overlay held in state; Java callers reach the delegated state here. */
fun setOverlayVisible(state: androidx.compose.runtime.MutableState<Boolean>, visible: Boolean) {
    state.value = visible
}
