package call

import app.call5.CallViewModel
import app.call6.ActiveCallHolder
import app.call.manager.LiveKitSessionManager
import com.cyvofen.govchat.core.model.CallFlowState
import com.cyvofen.govchat.core.model.CallUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.webrtc.RendererCommon
import org.webrtc.VideoTrack
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AdminPanelSettings
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The one-to-one call as the home screen reads it: the flow state and UI state that
 * [CallViewModel] keeps, and the remote video track of the session in progress
 * ([ActiveCallHolder]).
 */
class CallManager(private val viewModel: CallViewModel) {

    /** Where the call stands (idle, outgoing, active ...). */
    val flowState: StateFlow<CallFlowState>
        get() = viewModel.callStateFlow

    /** Name, video flag, duration and connection of the call. */
    val uiState: StateFlow<CallUiState>
        get() = viewModel.uiStateFlow

    /**
     * The remote video of the session in progress; null while there is none or the call is audio
     * only. It is read from the session held at the time of the call.
     */
    val remoteVideoTrack: StateFlow<VideoTrack?>
        get() = ActiveCallHolder.session?.remoteVideoTrack21 ?: noTrack

    companion object {
        private val noTrack: StateFlow<VideoTrack?> = MutableStateFlow<VideoTrack?>(null).asStateFlow()

        /**
         * Whether the local camera of the group call is the front one: true when a session starts,
         * flipped by each camera switch ([LiveKitSessionManager.switchCamera]). The tiles mirror
         * the local video while it is.
         */
        val isFrontCamera: StateFlow<Boolean>
            get() = LiveKitSessionManager.videoEnabled

        /** How the group call's tiles fit a participant's video: the video fills the tile. */
        val videoScaleType: RendererCommon.ScalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL

        /**
         * The icon of the group call's moderation menu button (ModMenuButton). The tree does not say
         * which one it is: the admin shield, as the group's admin mark.
         */
        @JvmStatic
        fun modMenuIcon(): ImageVector = Icons.Filled.AdminPanelSettings
    }
}
