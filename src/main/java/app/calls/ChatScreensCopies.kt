package app.calls

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.hardware.camera2.CameraDevice
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.EdgeEffect
import android.widget.FrameLayout
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.ContentPaste
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.QrCode
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.core.graphics.createBitmap
import androidx.core.graphics.scale
import androidx.core.graphics.set
import androidx.core.graphics.withSave
import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.savedstate.SavedStateRegistryOwner
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.google.android.gms.common.api.Status
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.cyvofen.govchat.core.model.MessageStatus
import com.cyvofen.govchat.core.sante.RapportSanteWorker
import com.sylisec.omniiasec.R
import java.util.concurrent.TimeUnit
import livekit.org.webrtc.VideoSink
import app.ui.theme.AppColors
import app.ui.theme.Dimens as AppDimens

// Library code that R8 had merged into ChatScreens' companion, moved here unchanged. The app's own
// code calls none of it; the file stays out of the build (not-built.txt). It copies:
//   combineStateCallbacks: androidx.camera.camera2.internal.CameraDeviceStateCallbacks
//     (createComboCallback, with createNoOpCallback for an empty list)
//   VideoTrackView, bindTrack, updateRenderer: livekit-android-compose-components'
//     io.livekit.android.compose.ui.VideoTrackView and its renderer binding
object ChatScreensCopies {

    /** Regroupe plusieurs callbacks caméra en un seul. */
    @JvmStatic
    fun combineStateCallbacks(callbacks: ArrayList<CameraDevice.StateCallback>): CameraDevice.StateCallback {
        // An empty list still yields a callback and never null. A single callback is returned as
        // it is, without wrapping.
        if (callbacks.isEmpty()) {
            return x.b0_2()
        }
        if (callbacks.size == 1) {
            return callbacks[0]
        }
        return livekit.org.webrtc.q_2(callbacks)
    }

    @JvmStatic
    @Composable
    fun VideoTrackView(
        track: gj.t0_2?,
        modifier: Modifier = Modifier,
        session: yi.c1_2? = null,
        mirror: Boolean = false,
    ) {
        val rendererType = si.b_2.Texture

        // In edit mode no session or track is touched, and only a black box is drawn.
        if (LocalView.current.isInEditMode) {
            // Aperçu Android Studio : on affiche juste un cadre noir
            Box(
                modifier = Modifier.background(Color.Black).then(modifier)
            )
            return
        }

        val currentSession = session ?: ri.b_2.a.current

        // A fresh visibility object is created whenever the session or track changes.
        val visibility = remember(currentSession, track) {
            si.a_2().also {
                it.b = it.b()
                it.c = it.d()
            }
        }

        val boundTrack =
            remember {
                mutableStateOf<gj.t0_2?>(null)
            }

        val rendererState =
            remember {
                mutableStateOf<si.d_2?>(null)
            }

        val frameCallback = remember { mutableStateOf<(() -> Unit)?>(null) }
        frameCallback.value = null
        val frameListener = remember { mutableStateOf(si.i(frameCallback)) }

        // The mirror setting is reapplied whenever a renderer appears or the mirror flag changes.
        // renderer.a selects which view type the cast expects.
        DisposableEffect(rendererState.value, mirror) {
            val renderer = rendererState.value
            if (renderer != null) {
                when (renderer.a) {
                    0 -> (renderer.b as xi.a_2).setMirror(mirror)
                    else -> (renderer.b as xi.b_2).setMirror(mirror)
                }
            }
            onDispose { }
        }

        // When the session or track changes, or the view leaves composition, the previous binding
        // is released by binding a null track.
        DisposableEffect(currentSession, track) {
            onDispose {
                val renderer = rendererState.value
                if (renderer != null) {
                    bindTrack(visibility, boundTrack, rendererState, null, renderer.a())
                }
            }
        }

        // This effect is keyed on the composition position, so leaving or moving in the tree
        // clears the renderer holder.
        val compositionKey = currentCompositeKeyHash.toString()
        DisposableEffect(compositionKey) {
            onDispose {
                rendererState.value = null
            }
        }

        // rendererType is fixed, so only one branch ever runs. The two branches differ only in the
        // trailing flag passed to the helpers.
        when (rendererType.ordinal) {
            0 -> AndroidView(
                factory = si.f_2(currentSession, track, frameListener, visibility, boundTrack, rendererState, 1),
                modifier = modifier.onGloballyPositioned(si.e_2(visibility, 1)),
                update = si.g_2(track, visibility, boundTrack, rendererState, 1),
            )

            1 -> AndroidView(
                factory = si.f_2(currentSession, track, frameListener, visibility, boundTrack, rendererState, 0),
                modifier = modifier.onGloballyPositioned(si.e_2(visibility, 0)),
                update = si.g_2(track, visibility, boundTrack, rendererState, 0),
            )

            else -> {}
        }
    }

    /** Rattache le renderer à la piste vidéo, en le détachant de l'ancienne piste si besoin. */
    @JvmStatic
    fun bindTrack(
        visibility: si.a_2,
        boundTrack: MutableState<gj.t0_2?>,
        rendererState: MutableState<si.d_2?>,
        track: gj.t0_2?,
        sink: VideoSink,
    ) {
        // Binding the track that is already bound is a no-op, so repeated update calls do not
        // reattach the sink.
        if (boundTrack.value != track) {
            val renderer = rendererState.value
            // The old track is detached from the current renderer's sink before the new one is
            // attached. If no renderer is held, the old track is not detached, but it is still
            // replaced.
            if (renderer != null) {
                boundTrack.value?.h(renderer.a())
            }

            boundTrack.value = null

            boundTrack.value = track

            if (track != null) {
                // This subtype is attached with the visibility object as well as the sink. All
                // other tracks receive the sink only.
                if (track is gj.t_2) {
                    track.i(sink, visibility)
                    return
                }
                track.f(sink)
            }
        }
    }

    @JvmStatic
    fun updateRenderer(
        track: gj.t0_2?,
        visibility: si.a_2,
        boundTrack: MutableState<gj.t0_2?>,
        rendererState: MutableState<si.d_2?>,
        layout: FrameLayout,
    ) {
        // The layout's tag must hold the renderer holder, otherwise the cast throws.
        val holder =
            layout.tag as si.d_2

        // This runs on every AndroidView update, so the track binding and the scaling type are
        // reapplied each time.
        bindTrack(visibility, boundTrack, rendererState, track, holder.a())

        val scalingType = livekit.org.webrtc.v1_2.SCALE_ASPECT_FILL
        when (holder.a) {
            0 -> (holder.b as xi.a_2)
                .setScalingType(scalingType)

            else -> (holder.b as xi.b_2)
                .setScalingType(scalingType)
        }
    }
}
