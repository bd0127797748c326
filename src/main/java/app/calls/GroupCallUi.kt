/*
 * Builds the group call screen in Compose, plus a voice message bubble and a set of standalone
 * helpers. GroupCallScreen collects the view model's uiState and several dialog flags as Compose
 * state, and draws a header, a central area chosen by connection state, and a controls bar.
 * Moderation sheets and confirmation dialogs open when the view model's flags or effect are set,
 * and close only through view model calls. VoiceMessageBubble and WaveformBars share playback
 * state through AudioPlayer, so only the bubble whose id matches the player's current message
 * shows live progress. The remaining top-level functions format durations and biometric errors,
 * build Lazy instances, combine coroutine context elements and store account fields.
 */
@file:JvmName("GroupCallUi")

package app.calls

import android.app.Activity
import android.app.Application
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.util.Log
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import app.call.ui.ButtonContent
import app.call.ui.CallControlAction
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.groupcall.ui.ParticipantsGrid
import app.calls.header.CallHeader
import app.calls.invite.InviteContactsDialog
import app.groupcall.GroupCallEffect
import app.groupcall.GroupCallViewModel
import app.security3.ContactDirectory
import app.security3.EncryptedPrefs
import audio2.AudioPlayer
import app.call4.CallInviteAction
import app.ui.components.KeyIcon
import app.ui.components.ParticipantPickerSheet
import app.ui.dialog.AppDialog
import app.ui.icons.ModerationIcon
import app.ui.theme.BannerSubtitleText
import app.ui.theme.BannerTitleText
import app.ui.theme.CallScreenBackground
import app.ui.theme.CaptionTextStyle
import app.ui.theme.DialogContainer
import app.ui.theme.EncryptionDotColor
import app.ui.theme.HeaderText
import app.ui.theme.KeyDotColor
import app.ui.theme.KeyIconSize
import app.ui.theme.KeyTextColor
import app.ui.theme.ModerationBannerBackground
import app.ui.theme.ModerationBannerIcon
import app.ui.theme.SecondaryText
import app.ui.theme.SmallDotSize
import app.ui.theme.SpacingLarge
import app.ui.theme.SpacingSmall
import app.ui.theme.SpacingTiny
import app.ui.theme.StatusConnected
import app.ui.theme.StatusDotSize
import app.ui.theme.StatusError
import app.common.formatCallDuration
/* Library code that R8 merged here, not built (the library's own copy runs):
import com.google.android.gms.internal.firebase_auth_api.zzagm
import com.google.android.gms.tasks.Task
import com.google.android.recaptcha.RecaptchaAction
import com.google.firebase.auth.FirebaseAuth
*/
import com.cyvofen.govchat.core.model.ConnectionState
import com.sylisec.omniiasec.R
import java.nio.ByteBuffer
import java.util.Random
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.sin

/**
 * Moderation banner with an icon, a fixed title and a subtitle; strict picks between the two
 * subtitle strings. The caller's modifier comes before the clip and padding, so outer sizing
 * applies around the rounded background.
 */
@Composable
fun CoupeContent(strict: Boolean, modifier: Modifier) {
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(14.dp))
            .background(ModerationBannerBackground)
            .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = ModerationIcon,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = ModerationBannerIcon,
        )
        Spacer(Modifier.width(10.dp))
        Column {
            Text(
                text = stringResource(R.string.gc_mod_coupe_titre),
                color = BannerTitleText,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Text(
                text =
                    stringResource(
                        if (strict) {
                            R.string.gc_mod_coupe_sous_titre
                        } else {
                            R.string.gc_mod_coupe_sous_titre_douce
                        }
                    ),
                color = BannerSubtitleText,
                fontSize = 12.sp,
            )
        }
    }
}

/**
 * Confirm and cancel buttons inside AppDialog. Confirm only calls onConfirmReset and does not
 * dismiss, so the caller must also hide the dialog, or it stays on screen.
 */
@Composable
fun ResetConfirmDialog(onConfirmReset: () -> Unit, onDismiss: () -> Unit) {
    AppDialog(onDismissRequest = onDismiss) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TextButton(onClick = onDismiss) { Text("Annuler") }
            TextButton(onClick = onConfirmReset) { Text("Réinitialiser") }
        }
    }
}

@Composable
fun GroupCallScreen(
    viewModel: GroupCallViewModel,
    groupId: String,
    groupName: String,
    isLeaving: Boolean,
    onBack: () -> Unit,
) {
    // Each emission of uiState triggers recomposition, and every branch below reads this one
    // snapshot.
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current

    // Écran maintenu allumé tant que la caméra est active
    DisposableEffect(uiState.isCameraEnabled) {
        val window = (context as? Activity)?.window
        if (uiState.isCameraEnabled) {
            window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        // onDispose runs on each change of isCameraEnabled and when the screen leaves composition,
        // so the flag is cleared before the effect runs again with the new value. Clearing also
        // happens when the camera was already off, which does nothing.
        onDispose {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    // Keyed on groupId: a new groupId gives a fresh false flag. The flag survives recomposition,
    // so joinCall runs once per groupId while the screen stays composed, and again if the screen
    // re-enters composition.
    val hasJoined = remember(groupId) { mutableStateOf(false) }
    LaunchedEffect(groupId) {
        if (!hasJoined.value) {
            hasJoined.value = true
            viewModel.joinCall(onCallEnded = onBack)
        }
    }

    BackHandler(enabled = false, onBack = remember { { onBack() } })

    // Scale and alpha both go to 0 over 300 ms once uiState.isLeaving is true, and the outer Box
    // uses them to shrink and fade the whole screen.
    val leaveScale by animateFloatAsState(
        targetValue = if (uiState.isLeaving) 0f else 1f,
        animationSpec = tween(300),
        label = "leaveScale",
    )
    val leaveAlpha by animateFloatAsState(
        targetValue = if (uiState.isLeaving) 0f else 1f,
        animationSpec = tween(300),
        label = "leaveAlpha",
    )
    // These flags drive the overlays below. Each overlay is composed only while its flag is true,
    // and the view model's dismiss and confirm calls are expected to reset it.
    val showInviteDialog by viewModel.showInviteDialog.collectAsState()
    val sideEffect by viewModel.moderationSheet.collectAsState()
    val showMuteAllDialog by viewModel.showMuteAllDialog.collectAsState()
    val showRestoreDialog by viewModel.showRestoreDialog.collectAsState()
    val showRevokeDialog by viewModel.showRetirerInitiateurConfirm.collectAsState()

    // Participants coupés par un modérateur et modérables par l'utilisateur local
    val cutCount = uiState.participants
        .filter { it.coupeParModerateur && !it.isLocal }
        .distinctBy { it.userId }
        .count { viewModel.canModerate(it.userId) }

    // Remembered so that queued snackbars survive recomposition.
    val snackbarHostState = remember { SnackbarHostState() }
    // Keyed on Unit, so collection starts once per composition. showSnackbar suspends until the
    // current snackbar goes away, so notices are shown one at a time in arrival order. Each event
    // is a string resource and a count formatted into it.
    LaunchedEffect(Unit) {
        viewModel.noticeEvents.collect { (messageRes, count) ->
            snackbarHostState.showSnackbar(context.getString(messageRes, count))
        }
    }

    // scale and alpha come after the system bar paddings, so the leave animation shrinks and fades
    // all content, overlays included.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(CallScreenBackground)
            .statusBarsPadding()
            .navigationBarsPadding()
            .scale(leaveScale)
            .alpha(leaveAlpha)
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // CONNECTED shows the running duration from formatCallDuration. RECONNECTED, FAILED
            // and DISCONNECTED fall to else and give an empty string.
            val statusText = when (uiState.connectionState) {
                ConnectionState.CONNECTED -> formatCallDuration(uiState.callDuration)
                ConnectionState.CONNECTING -> stringResource(R.string.group_call_status_connecting_short)
                ConnectionState.RECONNECTING -> stringResource(R.string.group_call_status_reconnecting)
                else -> ""
            }

            // onSwitchToText is non-null only for an ad-hoc call that is CONNECTED, so the header
            // gets no callback in any other case.
            CallHeader(
                onBack = onBack,
                statusText = statusText,
                isVideo = uiState.isVideo,
                onSwitchToText = if (uiState.isAdhoc && uiState.connectionState == ConnectionState.CONNECTED) {
                    { viewModel.switchToText() }
                } else {
                    null
                },
            )

            // The state's group name wins, and the groupName parameter is used only while it is
            // empty.
            Text(
                text = uiState.groupName.ifEmpty { groupName },
                color = HeaderText,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineSmall,
            )

            Spacer(Modifier.height(4.dp))

            // This when has no else, so it must cover every ConnectionState value, and adding a
            // value breaks compilation here. The color when below uses else, so only CONNECTED and
            // FAILED get their own colors.
            Text(
                text = when (uiState.connectionState) {
                    ConnectionState.CONNECTING -> stringResource(R.string.group_call_status_connecting_full)
                    ConnectionState.CONNECTED, ConnectionState.RECONNECTED ->
                        "${uiState.participants.size} participant${if (uiState.participants.size > 1) "s" else ""}"
                    ConnectionState.RECONNECTING -> stringResource(R.string.group_call_status_reconnecting)
                    ConnectionState.FAILED -> stringResource(R.string.group_call_error)
                    ConnectionState.DISCONNECTED -> ""
                },
                color = when (uiState.connectionState) {
                    ConnectionState.CONNECTED -> StatusConnected
                    ConnectionState.FAILED -> StatusError
                    else -> SecondaryText
                },
                fontSize = 14.sp,
            )

            // Shown while uiState.coupeParModerateur is true; it fades and expands in, and shrinks
            // out when the flag clears.
            AnimatedVisibility(
                visible = uiState.coupeParModerateur,
                enter = fadeIn() + expandVertically(),
                exit = fadeOut() + shrinkVertically(),
            ) {
                CoupeContent(strict = uiState.coupeParModerateur, modifier = Modifier)
            }

            Spacer(Modifier.height(16.dp))

            // weight(1f) gives this box all the height left in the Column, which keeps the
            // controls bar at the bottom.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.Center,
            ) {
                // Branches are tried in order. While CONNECTING, the spinner shows even if an
                // error is set. When CONNECTED with at most one participant, the waiting view
                // shows. The error shows only after both checks fail. Every other case shows the
                // grid, including RECONNECTING, RECONNECTED and FAILED with no error.
                when {
                    uiState.connectionState == ConnectionState.CONNECTING -> {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            CircularProgressIndicator(color = Color.White)
                            Spacer(Modifier.height(16.dp))
                            Text(
                                text = stringResource(R.string.group_call_connecting),
                                color = SecondaryText,
                            )
                        }
                    }
                    // participants appears to include the local user (other lists filter on
                    // isLocal), so a size of 1 means nobody else has joined yet.
                    uiState.connectionState == ConnectionState.CONNECTED && uiState.participants.size <= 1 -> {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Icon(
                                imageVector = Icons.Filled.Groups,
                                contentDescription = null,
                                modifier = Modifier.size(80.dp),
                                tint = Color.White.copy(alpha = 0.3f),
                            )
                            Spacer(Modifier.height(16.dp))
                            Text(
                                text = stringResource(R.string.group_call_waiting_participants),
                                color = SecondaryText,
                            )
                        }
                    }
                    uiState.error != null -> {
                        Text(
                            text = uiState.error ?: stringResource(R.string.group_call_error_unknown),
                            color = StatusError,
                            textAlign = TextAlign.Center,
                        )
                    }
                    else -> {
                        // getName goes through the view model's static displayName, and
                        // uiState.nameTick is passed with it as namesVersion.
                        ParticipantsGrid(
                            participants = uiState.participants,
                            activeSpeakers = uiState.activeSpeakers,
                            getName = { userId -> GroupCallViewModel.displayName(userId) },
                            namesVersion = uiState.nameTick,
                        )
                    }
                }
            }

            // The controls bar shows only in CONNECTED or RECONNECTING. It fades out in every
            // other state, RECONNECTED included.
            AnimatedVisibility(
                visible = uiState.connectionState == ConnectionState.CONNECTED ||
                    uiState.connectionState == ConnectionState.RECONNECTING,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                CallControlsBar(viewModel = viewModel, cutCount = cutCount, uiState = uiState)
            }
        }

        // waitingCall is a delegated property and cannot be smart-cast, so the content below
        // unwraps it with let.
        val waitingCall by viewModel.waitingCallInfo.collectAsState()
        AnimatedVisibility(
            visible = waitingCall != null,
            modifier = Modifier.align(Alignment.TopCenter),
        ) {
            waitingCall?.let { WaitingCallBanner(info = it, viewModel = viewModel) }
        }

        // The invite dialog needs the view model's flag and an ad-hoc call; for any other call the
        // flag alone shows nothing.
        if (showInviteDialog && uiState.isAdhoc) {
            // Read through .value rather than collected, so a change to the directory alone does
            // not recompose this screen.
            val blockedIds = ContactDirectory.ids.value
            // Both current participants and every blocked contact are left out of the invite list.
            val excludedIds = uiState.participants.map { it.identity } + blockedIds
            // The list of excluded ids may hold duplicates, for example a participant who is also
            // blocked.
            InviteContactsDialog(
                excludedIds = excludedIds,
                onInvite = { viewModel.inviteToCall(it) },
                onDismiss = { viewModel.dismissInviteDialog() },
            )
        }

        // Built in three steps: drop the local user, keep one entry per userId, then keep only
        // those canModerate allows. Both moderation sheets below draw their candidates from this
        // list.
        val moderatableParticipants = uiState.participants
            .filter { !it.isLocal }
            .distinctBy { it.userId }
            .filter { viewModel.canModerate(it.userId) }

        // A null effect shows no sheet. Each sheet's cancel calls closeModerationSheet, and its
        // confirm passes the selection to the view model.
        when (sideEffect) {
            GroupCallEffect.COUPER_TOUS -> {
                val ctaAll = stringResource(R.string.gc_mod_sheet_couper_cta_tous)
                val title = stringResource(R.string.gc_mod_sheet_couper_titre)
                val subtitle = stringResource(R.string.gc_mod_sheet_couper_sous_titre)
                // Candidates are (userId, display name) pairs, in participant order.
                val candidates = moderatableParticipants.map {
                    it.userId to GroupCallViewModel.displayName(it.userId)
                }
                val emptyText = stringResource(R.string.group_call_waiting_participants_short)
                // allowEmpty is true here, so this sheet is built to accept an empty selection.
                // confirmLabel is a function that builds the label from a count, made by
                // CallInviteAction.
                ParticipantPickerSheet(
                    title = title,
                    candidates = candidates,
                    confirmLabel = CallInviteAction(1, context, ctaAll) as (Int) -> String,
                    emptyStateText = emptyText,
                    onConfirm = { viewModel.selectAll(it) },
                    onCancel = { viewModel.closeModerationSheet() },
                    subtitle = subtitle,
                    allowEmpty = true,
                )
            }
            GroupCallEffect.REFUSER_PAROLE -> {
                // Only moderatable participants whose mainLevee flag is set are offered. With
                // none, the sheet shows the gc_mod_sheet_parole_vide text.
                val raisedHands = moderatableParticipants.filter { it.mainLevee }
                val title = stringResource(R.string.gc_mod_sheet_parole_titre)
                val subtitle = stringResource(R.string.gc_mod_sheet_parole_sous_titre)
                val candidates = raisedHands.map {
                    it.userId to GroupCallViewModel.displayName(it.userId)
                }
                // The same ids as the candidates, passed again as a set.
                val candidateIds = raisedHands.map { it.userId }.toSet()
                val emptyText = stringResource(R.string.gc_mod_sheet_parole_vide)
                ParticipantPickerSheet(
                    title = title,
                    candidates = candidates,
                    confirmLabel = { count -> context.getString(R.string.gc_mod_parole_appliquee, count) },
                    emptyStateText = emptyText,
                    onConfirm = { viewModel.selectParole(it) },
                    onCancel = { viewModel.closeModerationSheet() },
                    subtitle = subtitle,
                    candidateIds = candidateIds,
                )
            }
            null -> {}
        }

        // The dialog text uses cutCount, computed above. For example, two cut participants that
        // the user can moderate give "2 participant(s) concerné(s)".
        if (showRestoreDialog) {
            AlertDialog(
                onDismissRequest = { viewModel.dismissRestoreDialog() },
                confirmButton = {
                    TextButton(onClick = { viewModel.confirmRestoreAll() }) { Text("Confirmer") }
                },
                dismissButton = {
                    TextButton(onClick = { viewModel.dismissRestoreDialog() }) { Text("Annuler") }
                },
                title = { Text("Rétablir les participants") },
                text = { Text("$cutCount participant(s) concerné(s)") },
                containerColor = DialogContainer,
                titleContentColor = HeaderText,
                textContentColor = SecondaryText,
            )
        }

        // The owner's confirmation that the initiator loses moderation (the menu's entry opens it):
        // CallControlAction 20 confirms, 4 closes it.
        if (showRevokeDialog) {
            AlertDialog(
                onDismissRequest = CallControlAction(viewModel, 4),
                confirmButton = { TextButton(onClick = CallControlAction(viewModel, 20), content = ButtonContent(2)) },
                dismissButton = { TextButton(onClick = CallControlAction(viewModel, 4), content = ButtonContent(1)) },
                title = { Text(stringResource(R.string.gc_mod_menu)) },
                containerColor = DialogContainer,
                titleContentColor = HeaderText,
            )
        }

        // Confirm calls confirmMuteAll. Cancel and outside taps both call dismissMuteAllDialog.
        if (showMuteAllDialog) {
            AlertDialog(
                onDismissRequest = { viewModel.dismissMuteAllDialog() },
                confirmButton = {
                    TextButton(onClick = { viewModel.confirmMuteAll() }) { Text("Confirmer") }
                },
                dismissButton = {
                    TextButton(onClick = { viewModel.dismissMuteAllDialog() }) { Text("Annuler") }
                },
                title = { Text("Couper tous les micros") },
                text = { Text("Tous les participants seront coupés.") },
                containerColor = DialogContainer,
                titleContentColor = HeaderText,
                textContentColor = SecondaryText,
            )
        }

        // Drawn last in the Box, so snackbars sit above the dialogs' host content, raised 112 dp
        // from the bottom edge.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 112.dp),
        )
    }
}

// =============================================================================
// COMPOSANTS
// =============================================================================

@Composable
internal fun EncryptionBanner(
    modifier: Modifier = Modifier,
    keyLabel: String?,
) {
    // A status dot and a fixed caption, centered on one row. The key dot, icon and label are added
    // only when keyLabel is non-null, so a null label leaves just the caption.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = SpacingLarge, vertical = SpacingSmall),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier
                .size(StatusDotSize)
                .clip(CircleShape)
                .background(EncryptionDotColor)
        )
        Spacer(Modifier.width(SpacingSmall))
        Text(
            text = "Double chiffrement actif (Signal + Kyber)",
            color = BannerSubtitleText,
            style = CaptionTextStyle,
        )
        if (keyLabel != null) {
            Spacer(Modifier.width(SpacingSmall))
            Box(
                Modifier
                    .size(SmallDotSize)
                    .clip(CircleShape)
                    .background(KeyDotColor)
            )
            Spacer(Modifier.width(SpacingSmall))
            Icon(
                imageVector = KeyIcon,
                contentDescription = null,
                modifier = Modifier.size(KeyIconSize),
                tint = KeyTextColor.copy(alpha = 0.85f),
            )
            Spacer(Modifier.width(SpacingTiny))
            Text(
                text = keyLabel,
                color = KeyTextColor.copy(alpha = 0.85f),
                style = CaptionTextStyle,
            )
        }
    }
}

@Composable
internal fun VoiceMessageBubble(
    modifier: Modifier = Modifier,
    messageId: String,
    audioUrl: String?,
    durationSeconds: Int,
    samples: List<Int> = emptyList(),
    contentColor: Color,
    isLoading: Boolean = false,
    isDownloading: Boolean = false
) {
    // The player state is shared by every bubble. isCurrent selects the one bubble that owns it,
    // and the others show progress 0 and their own durationSeconds.
    val context = LocalContext.current
    val playerMessageId by AudioPlayer.currentMessageId.collectAsState()
    val playerPlaying by AudioPlayer.isPlayingState.collectAsState()
    val playerProgress by AudioPlayer.progressState.collectAsState()
    val playerTimeMs by AudioPlayer.durationMsState.collectAsState()
    val isCurrent = playerMessageId == messageId
    val isPlaying = isCurrent && playerPlaying
    val progress = if (isCurrent) playerProgress else 0f

    // Si pas de samples (ou tous à zéro), on en simule pour le design (40 barres)
    val displaySamples = remember(samples) {
        // Real samples are used only when the list is non-empty and at least one value is nonzero.
        // Otherwise 40 generated bars stand in.
        if (samples.isNotEmpty() && samples.any { it != 0 }) {
            samples
        } else {
            // The seed comes from messageId, so a given message always draws the same bars. Each
            // bar is base in 0.3 to 0.8 plus sin(i*0.5)*0.2, clamped to 0.1 to 1.0, then scaled to
            // 10 to 100. At i=0 with base 0.5, the bar is 50.
            val random = Random(messageId.hashCode().toLong())
            List(40) { i ->
                val base = random.nextFloat() * 0.5f + 0.3f
                ((sin(i * 0.5f) * 0.2f + base).coerceIn(0.1f, 1.0f) * 100).toInt()
            }
        }
    }

    Row(
        modifier = modifier
            .width(240.dp)
            .padding(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val interactionSource = remember { MutableInteractionSource() }
        // Clicks are disabled through enabled while the bubble is loading or downloading or has no
        // URL. onClick checks the same conditions again before toggling playback. indication null
        // removes the press ripple.
        Surface(
            modifier = Modifier
                .size(44.dp)
                .clip(CircleShape)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = !isLoading && audioUrl != null && !isDownloading,
                    onClick = {
                        if (!isLoading && !isDownloading && audioUrl != null) {
                            AudioPlayer.toggle(context, messageId, audioUrl)
                        }
                    },
                ),
            shape = CircleShape,
            color = contentColor.copy(alpha = 0.15f),
        ) {
            Box(contentAlignment = Alignment.Center) {
                // While isLoading, a spinner replaces the play/pause icon. The icon otherwise
                // shows Pause only when this message is current and the player is playing.
                if (isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = contentColor,
                        strokeWidth = 2.dp,
                    )
                } else {
                    Icon(
                        imageVector = if (isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                        contentDescription = null,
                        tint = contentColor,
                    )
                }
            }
        }

        Spacer(Modifier.width(10.dp))

        Column(modifier = Modifier.weight(1f)) {
            // A tap on the waveform seeks within the current message. If another message owns the
            // player, it starts this one at the tapped fraction instead. Nothing happens while
            // loading, while downloading or with no URL.
            WaveformBars(
                samples = displaySamples,
                progress = progress,
                activeColor = contentColor,
                color = contentColor.copy(alpha = 0.3f),
                onSeek = { fraction ->
                    if (!isDownloading && !isLoading && audioUrl != null) {
                        if (isCurrent) {
                            AudioPlayer.seekTo(fraction)
                        } else {
                            AudioPlayer.play(context, messageId, audioUrl, startFraction = fraction)
                        }
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(28.dp)
            )

            Spacer(Modifier.height(4.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // The current message shows the player's durationMsState truncated to seconds:
                // 65400 ms gives 65, shown as "1:05". Other bubbles format durationSeconds.
                Text(
                    text = if (isCurrent) formatDuration((playerTimeMs / 1000).toInt()) else formatDuration(durationSeconds),
                    color = contentColor.copy(alpha = 0.7f),
                    fontSize = 11.sp
                )
            }
        }
    }
}

/**
 * VoiceMessageBubble for Java callers, which cannot name the mangled JVM name of the Color form:
 * the content colour comes as its packed Long (Color.value); the defaults are the same.
 */
@JvmName("VoiceMessageBubble")
@Composable
fun VoiceMessageBubble(
    modifier: Modifier = Modifier,
    messageId: String,
    audioUrl: String?,
    durationSeconds: Int,
    samples: List<Int> = emptyList(),
    contentColor: Long,
    isLoading: Boolean = false,
    isDownloading: Boolean = false
) {
    // toULong keeps the bits of the Long. A packed color whose top bit is set arrives as a
    // negative Long and still converts back to the same Color.
    VoiceMessageBubble(modifier, messageId, audioUrl, durationSeconds, samples, Color(contentColor.toULong()), isLoading, isDownloading)
}

// Barres de la waveform ; un appui positionne la lecture
@JvmName("WaveformBars")
@Composable
fun WaveformBars(
    samples: List<Int>,
    progress: Float,
    activeColor: Color,
    color: Color,
    onSeek: (Float) -> Unit,
    modifier: Modifier
) {
    // The progress is eased over 100 ms, so player updates move the played boundary smoothly
    // instead of in steps.
    val animatedProgress by animateFloatAsState(
        targetValue = progress,
        animationSpec = tween(100),
        label = "progress"
    )
    // Starts at 0 and is updated by onSizeChanged. Taps are ignored until the first measurement
    // gives a positive width, which avoids dividing by zero.
    var widthPx by remember { mutableIntStateOf(0) }
    // maxSample falls back to 1 for an empty list or a maximum below 1. amplitudeScale maps the
    // largest sample to 100: a maximum of 50 gives a scale of 2.
    val maxSample = samples.maxOrNull()?.takeIf { it >= 1 } ?: 1
    val amplitudeScale = 100f / maxSample

    Row(
        modifier = modifier
            .onSizeChanged { widthPx = it.width }
            .pointerInput(Unit) {
                detectTapGestures { offset ->
                    if (widthPx > 0) {
                        // The tap's x position is turned into a fraction of the width and clamped
                        // to 0..1. With a width of 240 px, a tap at x=120 seeks to 0.5.
                        onSeek((offset.x / widthPx).coerceIn(0f, 1f))
                    }
                }
            },
        horizontalArrangement = Arrangement.spacedBy(1.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        samples.forEachIndexed { index, amplitude ->
            val isPlayed = index.toFloat() / samples.size <= animatedProgress
            // The scaled amplitude becomes a height out of 20 dp, kept within 4..18. With a scale
            // of 2, a sample of 25 gives 50, then 10 dp, while a sample of 50 gives 20, capped at
            // 18 dp.
            val height = ((amplitude * amplitudeScale).coerceIn(0f, 100f) / 100f * 20f).coerceIn(4f, 18f)

            // Each bar gets an equal-width slot through weight(1f), with 1 dp between slots, and
            // the 3 dp bar is centered in its slot. An empty list draws no bars.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier
                        .width(3.dp)
                        .height(height.dp)
                        .clip(RoundedCornerShape(50))
                        .background(if (isPlayed) activeColor else color)
                )
            }
        }
    }
}

/**
 * Throws NullPointerException carrying the given message when value is null, and returns normally
 * otherwise.
 */
fun checkNotNull(value: Any?, message: String) {
    if (value == null) {
        throw NullPointerException(message)
    }
}

/* Library code that R8 merged here, not built (the library's own copy runs):
@Throws(y.a_2::class)
fun skippedCameraId(cameraManager: y.q_2, lensFacing: Int?, cameraIds: List<String>): String? {
    // No requested facing means no id is returned.
    if (lensFacing == null) {
        return null
    }
    // Only applies when both "0" and "1" are listed. Any other set of ids gives null.
    if (cameraIds.contains("0") && cameraIds.contains("1")) {
        // 1 and 0 match CameraCharacteristics.LENS_FACING_BACK and LENS_FACING_FRONT. If id "0"
        // already reports back facing, "1" is returned. The front case mirrors this, returning "0"
        // when id "1" reports front facing.
        if (lensFacing == 1) {
            if ((cameraManager.b("0").a(CameraCharacteristics.LENS_FACING) as Int) == 1) {
                return "1"
            }
        } else if (lensFacing == 0 &&
            (cameraManager.b("1").a(CameraCharacteristics.LENS_FACING) as Int) == 0
        ) {
            return "0"
        }
    }
    return null
}
*/

fun fold(
    element: CoroutineContext.Element,
    initial: Any?,
    operation: (Any?, CoroutineContext.Element) -> Any?
): Any? {
    // Folds a context made of one element: operation runs exactly once, with initial and element.
    return operation(initial, element)
}

/**
 * Minutes are not capped at 60 and no hour field is added. For example, 125 gives "2:05" and 3600
 * gives "60:00".
 */
fun formatDuration(seconds: Int): String {
    val mins = seconds / 60
    val secs = seconds % 60
    // mins is interpolated into the format pattern itself, and only secs goes through %02d, which
    // pads it to two digits.
    return String.format("$mins:%02d", secs)
}

/**
 * Lookup in a context made of one element: returns the element only when its key is the same as
 * the one asked for, and null otherwise.
 */
fun getElement(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext.Element? {
    if (element.key == key) {
        return element
    }
    return null
}

/**
 * Maps the error codes handled here to fingerprint strings; 7 and 9 share the lockout message. A
 * null context returns an empty string before any lookup or logging.
 */
fun getBiometricErrorMessage(context: Context?, errorCode: Int): String {
    if (context == null) {
        return ""
    }
    return when (errorCode) {
        1 -> context.getString(R.string.fingerprint_error_hw_not_available)
        7, 9 -> context.getString(R.string.fingerprint_error_lockout)
        10 -> context.getString(R.string.fingerprint_error_user_canceled)
        11 -> context.getString(R.string.fingerprint_error_no_fingerprints)
        12 -> context.getString(R.string.fingerprint_error_hw_not_present)
        else -> {
            // Codes not handled above are logged as errors, then answered with the generic default
            // message.
            Log.e("BiometricUtils", "Unknown error code: $errorCode")
            context.getString(R.string.default_error_msg)
        }
    }
}

/**
 * The when covers all three modes with no else. SYNCHRONIZED uses lazy() without a mode argument,
 * whose default is the synchronized mode.
 */
fun <T> createLazy(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> {
    return when (mode) {
        LazyThreadSafetyMode.SYNCHRONIZED -> lazy(initializer)
        LazyThreadSafetyMode.PUBLICATION -> lazy(LazyThreadSafetyMode.PUBLICATION, initializer)
        LazyThreadSafetyMode.NONE -> lazy(LazyThreadSafetyMode.NONE, initializer)
    }
}

/**
 * Calls lazy() with no mode, so this Lazy uses the default synchronized mode.
 */
fun <T> unsafeLazy(initializer: () -> T): Lazy<T> {
    return lazy(initializer)
}

/**
 * Removing the element's own key leaves an empty context. Any other key leaves the element
 * unchanged.
 */
fun minusKey(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext {
    return if (element.key == key) {
        EmptyCoroutineContext
    } else {
        element
    }
}

// Ajoute l'élément par-dessus le contexte donné
fun plus(context: CoroutineContext, element: CoroutineContext.Element): CoroutineContext {
    val self: CoroutineContext = element
    // An empty context has nothing to merge with, so the element itself is the result.
    if (context === EmptyCoroutineContext) {
        return self
    }
    // The fold starts from context and adds element on top, so element wins on a shared key.
    return self.fold(context) { acc, item -> acc + item }
}

fun saveAccount(
    application: Application,
    uuid: String,
    pseudonym: String,
    authToken: String) {

    // The three account values are stored together as one map under the single gov_account key. A
    // later call with the same key is handed a new map holding the same three field names.
    val userMap = mapOf(
        "user_uuid" to uuid,
        "user_pseudonym" to pseudonym,
        "auth_token" to authToken
    )
    val key = "gov_account"
    EncryptedPrefs.putAll(application, key, userMap)
}

/* Library code that R8 merged here, not built (the library's own copy runs):
abstract class DecoderTaskBase {

    fun parseInput(input: v7.a_2): r6.g0_2 {
        // A null e throws NullPointerException here, before any parsing.
        val buffer = input.e!!
        // The condition requires the buffer to sit at position 0 and be backed by an array
        // starting at offset 0.
        jk.a_2.t(buffer.position() == 0 && buffer.hasArray() && buffer.arrayOffset() == 0)
        return parseBuffer(input, buffer)
    }

    abstract fun parseBuffer(input: v7.a_2, buffer: ByteBuffer): r6.g0_2

    fun runWithRecaptcha(auth: FirebaseAuth, identifier: String, action: RecaptchaAction): Task<*> {
        val fallback = j0.d_2(21, '\u0000')
        fallback.b = this
        // auth.j is read while holding the lock on auth, and the settings are read while holding
        // config.a.
        val config: x.l0_2? = synchronized(auth) { auth.j }
        if (config != null) {
            // Le fournisseur e-mail/mot de passe exige un jeton reCAPTCHA
            val providerEnabled = synchronized(config.a) {
                // A null settings value makes the provider check false.
                val settings = config.c as zzagm?
                settings != null && settings.zzc("EMAIL_PASSWORD_PROVIDER")
            }
            // With the provider flag on, the task from config.s runs first, then fallback and next
            // as continuations, in that order.
            if (providerEnabled) {
                val task = config.s(identifier, false, action)
                val next = ke.t_2(identifier, config, action, fallback, 22)
                return task.continueWithTask(fallback).continueWithTask(next)
            }
        }
        // When there is no config or the flag is off, the request runs with no token, and retry is
        // given the identifier, auth, action and fallback.
        val task = runRequest(null)
        val retry = ke.t_2(21, false)
        retry.c = action
        retry.d = auth
        retry.b = identifier
        retry.e = fallback
        return task.continueWithTask(retry)
    }

    abstract fun runRequest(recaptchaToken: String?): Task<*>
}
*/
