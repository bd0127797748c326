/*
 * Draws the participant area of a group call with Jetpack Compose. ParticipantsGrid resolves
 * display names and features one participant through ParticipantItem. It places everyone else in a
 * horizontal strip of ParticipantCell tiles, and tapping a strip tile makes that participant the
 * featured one. Both tile kinds show video when a track exists and otherwise an avatar, with muted
 * and raised-hand badges built from MicOffIcon and MainLeveeLabel. A long press copies the shown
 * name to the clipboard and reports it upward, where ParticipantsGrid keeps it in state that shows
 * CopiedNameBanner for two seconds.
 */
@file:JvmName("ParticipantTiles")

package app.groupcall.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.avatar.Avatar as ParticipantAvatar
import call.CallManager
import com.cyvofen.govchat.core.model.ParticipantState
import com.sylisec.omniiasec.R
import icons.RaisedHandIcon
import kotlinx.coroutines.delay
import theme.CallColors
import video.VideoTrackRenderer

/**
 * Taille des vignettes de la bande des participants.
 */
val GridTileSize: Dp = 88.dp

/** GridTileSize in dp as a plain float, the form Java reads (DefaultValueFactory kind 16). */
@JvmField
val tileWidth: Float = GridTileSize.value

val GridAvatarSize: Dp = 28.dp

/**
 * Cellule sans vidéo : avatar, nom et indicateurs micro / main levée.
 */
@Composable
fun ParticipantTile(
    name: String,
    state: ParticipantState,
    isSpeaking: Boolean,
) {
    Column(
        modifier = Modifier.padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Box(contentAlignment = Alignment.Center) {
            // The ring box below has the same 80dp size as the avatar, so centring both in this
            // Box lays the circular border exactly on the avatar's edge.
            ParticipantAvatar(name, 80.dp)
            if (isSpeaking) {
                // Anneau autour de l'avatar quand le participant parle
                Box(
                    modifier = Modifier
                        .size(80.dp)
                        .border(2.dp, CallColors.SpeakingBorder, CircleShape),
                )
            }
        }
        Text(
            text = name,
            modifier = Modifier.padding(top = 8.dp),
            color = CallColors.TileText,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // The badge row is only composed when at least one indicator applies, so a participant who
        // is neither muted nor has a raised hand gets no empty row and no extra 6dp gap under the
        // name.
        if (state.isMuted || state.mainLevee) {
            Row(
                modifier = Modifier.padding(top = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (state.isMuted) {
                    // coupe only changes the badge background: BadgeBackground when
                    // coupeParModerateur is set, translucent black otherwise.
                    MicOffIcon(coupe = state.coupeParModerateur, size = 20.dp)
                }
                if (state.mainLevee) {
                    MainLeveeLabel(size = 22.dp)
                }
            }
        }
    }
}

/**
 * Bandeau animé affichant le nom copié, visible tant que [text] n'est pas nul.
 */
@Composable
fun CopiedNameBanner(
    text: String?,
    modifier: Modifier,
) {
    val color = CallColors.TileText
    // Both transforms use TransformOrigin(0.5f, 0f), so the banner grows from and shrinks toward
    // its top centre, which is where ParticipantsGrid anchors it.
    AnimatedVisibility(
        visible = text != null,
        modifier = modifier,
        enter = fadeIn() + scaleIn(initialScale = 0.85f, transformOrigin = TransformOrigin(0.5f, 0f)),
        exit = fadeOut() + scaleOut(targetScale = 0.9f, transformOrigin = TransformOrigin(0.5f, 0f)),
    ) {
        // While the exit animation runs, the content is still composed but text is already null,
        // so orEmpty supplies an empty string and the banner fades out blank.
        Text(text = text.orEmpty(), color = color)
    }
}

/**
 * size is the outer size of the badge including the 4dp padding, so the glyph gets size minus 8dp,
 * e.g. 22dp gives a 14dp hand.
 */
@Composable
fun MainLeveeLabel(size: Dp) {
    Icon(
        imageVector = RaisedHandIcon,
        contentDescription = stringResource(R.string.gc_mod_main_levee),
        modifier = Modifier
            .size(size)
            .background(CallColors.BadgeBackground, CircleShape)
            .padding(4.dp),
        tint = CallColors.RaisedHandTint,
    )
}

/**
 * The glyph is always tinted red and has no content description. The 2dp padding leaves size minus
 * 4dp for it, e.g. 20dp gives a 16dp microphone.
 */
@Composable
fun MicOffIcon(coupe: Boolean, size: Dp) {
    Icon(
        painter = painterResource(R.drawable.stateoff_microphone),
        contentDescription = null,
        modifier = Modifier
            .size(size)
            .background(
                if (coupe) CallColors.BadgeBackground else Color.Black.copy(alpha = 0.5f),
                CircleShape,
            )
            .padding(2.dp),
        tint = Color.Red,
    )
}

/**
 * Mosaïque des participants : un participant mis en avant et, s'il y en a
 * plusieurs, une bande horizontale avec les autres.
 */
@Composable
fun ParticipantsGrid(
    participants: List<ParticipantState>,
    activeSpeakers: List<String>,
    getName: (String) -> String,
    namesVersion: Int,
) {
    // With no participants only the waiting text is shown and the function returns before any of
    // the state below is created.
    if (participants.isEmpty()) {
        Text(
            text = stringResource(R.string.group_call_waiting_participants_short),
            color = CallColors.MutedText,
        )
        return
    }
    // Noms résolus par identité, recalculés quand la liste ou la version change
    val names = remember(namesVersion, participants) {
        participants.associate { state -> state.identity to getName(state.identity) }
    }
    // Observed as state so that switching cameras recomposes the tiles and flips mirroring of the
    // local video.
    val isFrontCamera by CallManager.isFrontCamera.collectAsState()
    var copiedName by remember { mutableStateOf<String?>(null) }
    // Masque le bandeau du nom copié après un court délai
    LaunchedEffect(copiedName) {
        if (copiedName != null) {
            delay(2_000)
            copiedName = null
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // The empty case has already returned, so this branch means two or more participants.
        if (participants.size != 1) {
            // Remembered without keys, so the selection survives changes to the participant list
            // and only the lookup below validates it.
            var selectedIdentity by remember { mutableStateOf(participants.first().identity) }
            // Si le participant sélectionné est parti, on revient au premier
            val selected = participants.firstOrNull { it.identity == selectedIdentity }
                ?: participants.first().also { selectedIdentity = it.identity }
            // Everyone except the featured participant goes in the strip. Tapping a strip tile
            // swaps it with the featured one, which then reappears here.
            val others = participants.filter { it.identity != selected.identity }

            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // weight(1f) gives the featured tile all the height that the strip leaves, and the
                // strip's height comes from GridTileSize.
                ParticipantItem(
                    participant = selected,
                    isSpeaking = activeSpeakers.contains(selected.identity),
                    name = names[selected.identity] ?: "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    mirror = isFrontCamera,
                    onCopyName = { copiedName = it },
                )
                LazyRow(
                    modifier = Modifier.fillMaxWidth(),
                    contentPadding = PaddingValues(horizontal = 11.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Each tile's onClick only changes selectedIdentity. The recomposition then
                    // recomputes selected and others from the same list.
                    items(others) { other ->
                        ParticipantCell(
                            state = other,
                            isSpeaking = activeSpeakers.contains(other.identity),
                            name = names[other.identity] ?: "",
                            mirror = isFrontCamera,
                            onClick = { selectedIdentity = other.identity },
                            onCopyName = { copiedName = it },
                        )
                    }
                }
            }
        } else {
            // A single participant fills the whole area with no strip.
            val state = participants.first()
            ParticipantItem(
                participant = state,
                isSpeaking = activeSpeakers.contains(participants.first().identity),
                name = names[participants.first().identity] ?: "",
                modifier = Modifier.fillMaxSize(),
                mirror = isFrontCamera,
                onCopyName = { copiedName = it },
            )
        }
        // Declared last in the Box, so the banner is drawn above the tiles.
        CopiedNameBanner(
            text = copiedName,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = 6.dp),
        )
    }
}

/**
 * Vignette compacte de la bande : vidéo ou avatar, nom et indicateurs.
 * Un appui long copie le nom affiché.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ParticipantCell(
    state: ParticipantState,
    isSpeaking: Boolean,
    name: String,
    mirror: Boolean,
    onClick: () -> Unit,
    onCopyName: (String) -> Unit,
) {
    val clipboard = LocalClipboardManager.current
    // The local participant copies the "you" string rather than its name. Unlike ParticipantItem,
    // a blank name is copied as is.
    val copyLabel = if (state.isLocal) stringResource(R.string.group_you) else name
    // Only the colour animates. The width switches between 2dp and 0dp at once, and Compose draws
    // 0dp as a hairline, so a one-pixel ring fades out after speaking stops.
    val borderColor by animateColorAsState(
        if (isSpeaking) CallColors.SpeakingBorder else Color.Transparent,
        label = "speakingBorderMini",
    )
    // Same text as copyLabel, so what is copied always matches what the cell shows.
    val label = if (state.isLocal) stringResource(R.string.group_you) else name
    Box(
        modifier = Modifier
            .size(GridTileSize)
            .clip(RoundedCornerShape(12.dp))
            .background(CallColors.TileBackground)
            .border(
                width = if (isSpeaking) 2.dp else 0.dp,
                color = borderColor,
                shape = RoundedCornerShape(12.dp),
            )
            .combinedClickable(
                onLongClick = {
                    clipboard.setText(AnnotatedString(copyLabel))
                    onCopyName(copyLabel)
                },
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Video replaces the avatar entirely. Mirroring applies only to the local participant and
        // only when mirror is set, so remote video is never flipped.
        if (state.videoTrack != null) {
            val videoTrack = state.videoTrack
            VideoTrackRenderer(
                videoTrack,
                Modifier.fillMaxSize(),
                CallManager.videoScaleType,
                state.isLocal && mirror,
            )
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(4.dp),
                contentAlignment = Alignment.BottomStart,
            ) {
                Text(
                    text = label,
                    modifier = Modifier
                        .background(Color.Black.copy(alpha = 0.5f), RoundedCornerShape(4.dp))
                        .padding(horizontal = 4.dp, vertical = 2.dp),
                    color = Color.White,
                    fontSize = 10.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        } else {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                ParticipantAvatar(label, 44.dp)
                Text(
                    text = label,
                    modifier = Modifier.padding(horizontal = 4.dp),
                    color = CallColors.TileText,
                    fontSize = 10.sp,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
        // The badges are drawn after the video or avatar so they sit on top of it. Mute takes the
        // top-right corner and the raised hand the top-left, so both can show at once.
        if (state.isMuted) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(4.dp),
                contentAlignment = Alignment.TopEnd,
            ) {
                MicOffIcon(coupe = state.coupeParModerateur, size = 16.dp)
            }
        }
        if (state.mainLevee) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(4.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                MainLeveeLabel(size = 18.dp)
            }
        }
    }
}

/**
 * Tuile principale d'un participant : vidéo avec indicateurs, sinon
 * [ParticipantTile]. Un appui long copie le nom si [onCopyName] est fourni.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ParticipantItem(
    participant: ParticipantState,
    isSpeaking: Boolean,
    name: String,
    modifier: Modifier,
    mirror: Boolean,
    onCopyName: ((String) -> Unit)?,
) {
    val borderColor by animateColorAsState(
        if (isSpeaking) CallColors.SpeakingBorder else Color.Transparent,
        label = "speakingBorder",
    )
    val label = if (participant.isLocal) stringResource(R.string.group_you) else name
    // A non-blank name is always copied, even for the local participant whose tile shows "you".
    // With a blank name the shown label is copied instead, e.g. the local participant with an
    // empty name copies the "you" string.
    val copyLabel = if (name.isBlank()) label else name
    val clipboard = LocalClipboardManager.current
    val tileModifier = modifier
        .clip(RoundedCornerShape(16.dp))
        .background(CallColors.TileBackground)
    // Long press is only wired when a callback is given. onClick is an empty lambda because
    // combinedClickable requires one, so tapping the featured tile does nothing.
    val copyModifier = if (onCopyName != null) {
        Modifier.combinedClickable(
            onLongClick = {
                clipboard.setText(AnnotatedString(copyLabel))
                onCopyName(copyLabel)
            },
            onClick = {},
        )
    } else {
        Modifier
    }
    // The tile modifier clips and paints the background before the clickable and border are added.
    // The border uses the same 16dp corners as the clip, so it follows the tile's outline.
    Box(
        modifier = tileModifier
            .then(copyModifier)
            .border(
                width = if (isSpeaking) 2.dp else 0.dp,
                color = borderColor,
                shape = RoundedCornerShape(16.dp),
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Same layout as ParticipantCell but with 8dp insets and larger badges (20dp and 24dp
        // against 16dp and 18dp), because this tile is the large featured one.
        if (participant.videoTrack != null) {
            val videoTrack = participant.videoTrack
            VideoTrackRenderer(
                videoTrack,
                Modifier.fillMaxSize(),
                CallManager.videoScaleType,
                participant.isLocal && mirror,
            )
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(8.dp),
                contentAlignment = Alignment.BottomStart,
            ) {
                Text(
                    text = label,
                    modifier = Modifier
                        .background(Color.Black.copy(alpha = 0.5f), RoundedCornerShape(4.dp))
                        .padding(horizontal = 6.dp, vertical = 2.dp),
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
            if (participant.isMuted) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(8.dp),
                    contentAlignment = Alignment.TopEnd,
                ) {
                    MicOffIcon(coupe = participant.coupeParModerateur, size = 20.dp)
                }
            }
            if (participant.mainLevee) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(8.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    MainLeveeLabel(size = 24.dp)
                }
            }
        } else {
            // Without video the avatar tile is used, and it receives label, so the local
            // participant is shown as "you". The speaking state drives both this tile's border and
            // ParticipantTile's ring around the avatar.
            ParticipantTile(label, participant, isSpeaking)
        }
    }
}
