/*
 * Draws the in-call screen in Compose: CallScreen reads the view model's state flows, tracks
 * picture-in-picture through lifecycle events and shows either the full controls or a bare video
 * pane. CallControls lays out remote video or a plain background, the top bar, the peer's name
 * when no video shows, the control bar, a local preview that switches camera on tap, and a chat
 * sheet. It also keeps the screen awake while video is visible. Overlays for an incoming offer, a
 * pending group request, reconnection and the invite dialog are stacked in the same Box. Back
 * presses go through enterPictureInPicture, which either leaves the screen or shrinks the
 * activity, reaching it through wrapped contexts with findActivity.
 */
package app.call2

import android.app.Activity
import android.app.PictureInPictureParams
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.util.Rational
import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import app.backnav.ProximityLockEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.chat.ChatLayout
import app.common.CallBackground
import app.common.formatCallDuration
import app.contacts.ParticipantPickerDialog
import app.obratro.CallControlBar
import app.header.CallTopBar
import app.incoming.IncomingOfferPanel
import app.requests.PendingRequestPanel
import app.security3.SessionManager
import app.status.NetworkIndicator
import app.ui.theme.CallBackgroundColor
import app.ui.theme.SubtitleColor
import app.video.VideoRenderer
import app.call5.CallViewModel
import com.cyvofen.govchat.core.model.CallUiState
import com.sylisec.omniiasec.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import org.webrtc.RendererCommon
import org.webrtc.VideoTrack

/**
 * Top-level call screen; each collectAsState below recomposes it whenever the matching view model
 * flow emits.
 */
@Composable
fun CallScreen(
    viewModel: CallViewModel,
    onCallFinished: () -> Unit
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val uiState = viewModel.uiState.collectAsState()
    val localTrack = viewModel.localTrack.collectAsState()
    val remoteTrack = viewModel.remoteTrack.collectAsState()
    val remoteVideoEnabled = viewModel.remoteVideoEnabled.collectAsState()
    val isReconnecting = viewModel.isReconnecting.collectAsState()
    // With no camera controller a constant flow of true stands in, so frontCamera reads true and
    // the local preview is mirrored.
    val frontCamera = (viewModel.cameraController?.isFrontCamera ?: MutableStateFlow(true)).collectAsState()

    // Kept as local state and written only by the lifecycle observer below; it decides between
    // VideoPane and CallControls.
    val isInPictureInPicture = remember { mutableStateOf(false) }

    val callDuration = uiState.value.callDuration
    // The formatted text is cached per duration value, so it is reformatted only when callDuration
    // changes, not on every recomposition.
    val durationText = remember(callDuration) { formatCallDuration(uiState.value.callDuration) }

    // Tracks whether the activity is currently shown in picture-in-picture mode
    DisposableEffect(lifecycleOwner) {
        // Any lifecycle event triggers a recheck, so entering or leaving picture-in-picture is
        // picked up on the pause or resume that goes with it; with no activity found the flag
        // stays false.
        val observer = LifecycleEventObserver { _, _ ->
            isInPictureInPicture.value = context.findActivity()?.isInPictureInPictureMode == true
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer on dispose stops a replaced or destroyed owner from writing into
        // this composition's state.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Always enabled, so the system back gesture never pops this screen directly;
    // enterPictureInPicture decides whether onCallFinished runs.
    BackHandler(enabled = true) {
        enterPictureInPicture(context, onCallFinished, uiState, remoteTrack)
    }

    Box(modifier = Modifier.fillMaxSize().background(CallBackgroundColor)) {
        if (isInPictureInPicture.value) {
            // In picture-in-picture only video is drawn, since the small window has no room for
            // controls.
            VideoPane(
                remoteTrack = remoteTrack.value,
                localTrack = localTrack.value,
                localVideoEnabled = uiState.value.isLocalVideoEnabled,
                frontCamera = frontCamera.value
            )
        } else {
            // Connected calls show the running duration, for example a formatted 65 seconds; until
            // then the connecting string shows.
            val status = if (uiState.value.isConnected) durationText else stringResource(R.string.home_connecting)
            // Hang-up launches endCall in the view model's scope, which is cleared with the view
            // model rather than with this composition, so leaving the screen does not cancel it.
            CallControls(
                targetId = uiState.value.targetId,
                status = status,
                displayName = uiState.value.targetName,
                localTrack = localTrack.value,
                remoteTrack = remoteTrack.value,
                isVideo = remoteVideoEnabled.value,
                micEnabled = !uiState.value.isMuted,
                cameraEnabled = uiState.value.isLocalVideoEnabled,
                speakerOn = uiState.value.isSpeakerOn,
                networkAvailable = uiState.value.isNetworkAvailable,
                frontCamera = frontCamera.value,
                onToggleMic = viewModel::toggleMicrophone,
                onToggleCam = viewModel::toggleCamera,
                onToggleSpeaker = viewModel::toggleSpeaker,
                onSwitchCam = { viewModel.switchCamera() },
                onHangup = { viewModel.viewModelScope.launch { viewModel.endCall(context) } },
                onBack = onCallFinished,
                onShare = if (uiState.value.isConnected && !isReconnecting.value) {
                    { viewModel.openInviteDialog() }
                } else {
                    // The share action is offered only while connected and not reconnecting;
                    // otherwise null is passed on to CallTopBar.
                    null
                },
                subtitle = viewModel.subtitle.collectAsState().value
            )
        }

        val incomingOffer = viewModel.waitingOffer.collectAsState()
        AnimatedVisibility(
            visible = incomingOffer.value != null,
            modifier = Modifier.align(Alignment.Center)
        ) {
            // The let guards the brief exit animation, when the flow may already hold null.
            incomingOffer.value?.let { IncomingOfferPanel(it, viewModel) }
        }

        val pendingRequest = viewModel.waitingGroupCall.collectAsState()
        // An incoming offer takes priority: the pending group request panel hides while an offer
        // is shown, even if both are set.
        AnimatedVisibility(
            visible = pendingRequest.value != null && incomingOffer.value == null,
            modifier = Modifier.align(Alignment.Center)
        ) {
            pendingRequest.value?.let { PendingRequestPanel(it, viewModel, context) }
        }

        AnimatedVisibility(
            visible = isReconnecting.value,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // Declared after the panels, so this 60% black scrim and spinner draw over them and
            // over the controls while reconnecting.
            Box(
                modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.6f)),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
        }

        val inviteDialogVisible = viewModel.isInviteDialogVisible.collectAsState()
        if (inviteDialogVisible.value) {
            // The peer and the current user cannot be invited again
            ParticipantPickerDialog(
                excludedIds = listOf(uiState.value.targetId, SessionManager.userId),
                onSelect = { id -> viewModel.inviteParticipant(id) },
                onDismiss = { viewModel.closeInviteDialog() }
            )
        }
    }
}

@Composable
fun CallControls(
    targetId: String,
    status: String,
    displayName: String,
    localTrack: VideoTrack?,
    remoteTrack: VideoTrack?,
    isVideo: Boolean,
    micEnabled: Boolean,
    cameraEnabled: Boolean,
    speakerOn: Boolean,
    networkAvailable: Boolean,
    frontCamera: Boolean,
    onToggleMic: () -> Unit,
    onToggleCam: () -> Unit,
    onToggleSpeaker: () -> Unit,
    onSwitchCam: () -> Unit,
    onHangup: () -> Unit,
    onBack: () -> Unit = {},
    onShare: (() -> Unit)? = null,
    subtitle: String? = null
) {
    val showChat = remember { mutableStateOf(false) }
    // Video layout is used if remote video is present and enabled or the local camera is on; for
    // example a remote track with video disabled and the camera off gives false and the audio
    // layout.
    val showVideo = (remoteTrack != null && isVideo) || cameraEnabled
    val context = LocalContext.current

    // Keeps the screen on while video is visible
    DisposableEffect(showVideo) {
        val window = (context as? Activity)?.window
        if (showVideo) {
            window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        // The flag is cleared whenever showVideo changes or the composable leaves, so the screen
        // may sleep again once video stops.
        onDispose { window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) }
    }
    // The proximity lock of an audio call: at the ear the screen goes off while no video shows.
    DisposableEffect(showVideo) { ProximityLockEffect(showVideo, 1, context).invoke(this) as DisposableEffectResult }

    Box(modifier = Modifier.fillMaxSize()) {
        // Remote video fills the whole screen with aspect-fill scaling, cropping edges instead of
        // letterboxing; otherwise the shared call background is drawn.
        if (remoteTrack != null && isVideo) {
            VideoRenderer(
                videoTrack = remoteTrack,
                modifier = Modifier.fillMaxSize(),
                scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL
            )
        } else {
            CallBackground()
        }

        Column(
            modifier = Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CallTopBar(status, showVideo, onBack, onShare)

            if (subtitle != null) {
                Text(
                    text = subtitle,
                    modifier = Modifier.padding(top = 2.dp),
                    color = SubtitleColor,
                    fontSize = 12.sp
                )
            }

            // Without video, the peer's name sits 250dp below the top bar; with video the middle
            // stays empty so the remote picture shows through.
            if (!showVideo) {
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(Modifier.height(250.dp))
                    Text(
                        text = displayName,
                        color = Color.White,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.headlineSmall
                    )
                }
            } else {
                // Together with the next spacer this splits the free height equally, which pushes
                // the control bar to the bottom.
                Spacer(Modifier.weight(1f))
            }
            Spacer(Modifier.weight(1f))

            CallControlBar(
                micOn = micEnabled,
                speakerOn = speakerOn,
                videoOn = cameraEnabled,
                onToggleMic = onToggleMic,
                onToggleSpeaker = onToggleSpeaker,
                onToggleVideo = onToggleCam,
                onToggleChat = { showChat.value = true },
                onHangup = onHangup
            )
            Spacer(Modifier.height(16.dp))
            NetworkIndicator(networkAvailable)
            Spacer(Modifier.height(24.dp))
        }

        // The local preview shows only when a local track exists and the camera is on; tapping the
        // card switches camera and the image is mirrored for the front camera.
        if (localTrack != null && cameraEnabled) {
            Card(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 80.dp, end = 16.dp)
                    .size(100.dp, 150.dp)
                    .clickable { onSwitchCam() },
                shape = RoundedCornerShape(12.dp),
                elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
            ) {
                VideoRenderer(
                    videoTrack = localTrack,
                    modifier = Modifier.fillMaxSize(),
                    mirror = frontCamera
                )
            }
        }

        // The chat sheet sits above a clickable scrim: tapping outside or the sheet's own close
        // callback sets showChat back to false, and imePadding lifts it above the keyboard.
        if (showChat.value) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.6f))
                    .clickable { showChat.value = false }
            )
            ChatLayout(
                targetId,
                { showChat.value = false },
                Modifier.align(Alignment.BottomCenter).imePadding()
            )
        }
    }
}

/**
 * Picture-in-picture content: remote video is preferred, local video is the fallback only while
 * the camera is on, and with neither a black box remains.
 */
@Composable
fun VideoPane(
    remoteTrack: VideoTrack?,
    localTrack: VideoTrack?,
    localVideoEnabled: Boolean,
    frontCamera: Boolean
) {
    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        if (remoteTrack != null) {
            VideoRenderer(
                videoTrack = remoteTrack,
                modifier = Modifier.fillMaxSize()
            )
        } else if (localTrack != null && localVideoEnabled) {
            VideoRenderer(
                videoTrack = localTrack,
                modifier = Modifier.fillMaxSize(),
                mirror = frontCamera
            )
        }
    }
}

/**
 * Handles back during a call by leaving the screen or moving into picture-in-picture.
 */
fun enterPictureInPicture(
    context: Context,
    onBack: () -> Unit,
    callUiState: State<CallUiState>,
    remoteTrack: State<VideoTrack?>
) {
    // Audio-only calls with no remote track simply leave the screen; a video call, or any remote
    // track, goes on to picture-in-picture.
    if (!callUiState.value.isVideoCall && remoteTrack.value == null) {
        onBack()
        return
    }

    // The activity is found through the context's wrappers (inside a Dialog the context wraps it);
    // with no activity nothing happens at all, not even onBack.
    val activity = context.findActivity() ?: return
    try {
        val paramsBuilder = PictureInPictureParams.Builder()
            .setAspectRatio(Rational(9, 16))
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From Android 12 auto-enter is also set, so the system may move into
            // picture-in-picture by itself when the user leaves the app.
            paramsBuilder.setAutoEnterEnabled(true)
        }
        
        activity.enterPictureInPictureMode(paramsBuilder.build())
    } catch (e: Exception) {
        // If entering picture-in-picture throws, the whole task is moved behind others instead, so
        // back still takes the call screen out of view without calling onBack.
        activity.moveTaskToBack(true)
    }
}

/**
 * Unwraps ContextWrapper layers through baseContext until an Activity is found, or returns null at
 * a context that is neither; tailrec keeps the walk from growing the stack.
 */
private tailrec fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}
