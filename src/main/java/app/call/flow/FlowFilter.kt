package app.call.flow

import io.livekit.android.room.track.Track.Source as DeviceKind
/* Library code that R8 merged here, not built (the library's own copy runs):
import io.livekit.android.room.track.Track.Kind as MediaKind
import calls.ParticipantError
*/
import io.livekit.android.room.track.TrackPublication
import androidx.compose.ui.geometry.Size as ComposeSize
import androidx.compose.ui.unit.Constraints
import coil3.size.Dimension
import coil3.size.Size as CoilSize
import com.cyvofen.govchat.core.model.CallFlowState
import com.cyvofen.govchat.core.model.CallUiState
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.FlowCollector
/* Library code that R8 merged here, not built (the library's own copy runs):
import app.dispatch3.ParticipantItem
*/
import app.call3.CallState

/**
 * mode picks one mapping per instance. Any value outside 0 to 12 takes the else branch. A value of
 * the wrong type fails at its cast.
 */
class FlowFilter(val transform: FlowCollector<Any?>, val mode: Int) :
    FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (mode) {
            /* Library code that R8 merged here, not built (the library's own copy runs):
            0 -> {
                value as Pair<Boolean, ParticipantError?>
                val booleanValue = value.first
                (!booleanValue && value.second != null).also { transform.emit(value = it) }
            }

            1 -> {
                transform.emit(value = (value as Map<*, TrackPublication>).filter { it.value.kind == MediaKind.AUDIO })
            }

            2 -> {
                transform.emit(value = (value as Map<*, TrackPublication>).filter { it.value.kind == MediaKind.VIDEO })
            }

            3 -> {
                transform.emit(value = (value as List<Pair<TrackPublication, *>>).firstOrNull { it.first.source == DeviceKind.MICROPHONE }
                    ?: Pair(null, null))
            }

            4 -> {
                transform.emit(value = (value as List<Pair<TrackPublication, *>>).firstOrNull { it.first.source == DeviceKind.CAMERA }
                    ?: Pair(null, null))
            }

            5 -> {
                transform.emit(value = (value as List<Pair<TrackPublication, *>>).firstOrNull { it.first.source == DeviceKind.SCREEN_SHARE }
                    ?: Pair(null, null))
            }

            6 -> {
                // When the list is empty this emits null.
                transform.emit(value = (value as List<ParticipantItem>).firstOrNull()?.resolve())
            }
            */

            7 -> {
                transform.emit(value = (value as Map<*, *>).keys)
            }

            8 -> {
                transform.emit(value = (value as CallState).isAlive)
            }

            9 -> {
                val packed = (value as ComposeSize).packedValue
                // sentinel for an unspecified size
                val size = if (packed == 9205357640488583168L) {
                    CoilSize.ORIGINAL
                } else if (ComposeSize(packed).width >= 0.5 && ComposeSize(packed).height >= 0.5) {
                    val width = ComposeSize(packed).width
                    val widthDimension: Dimension =
                        if (width.isFinite()) Dimension(width.roundToInt()) else Dimension.Undefined
                    val height = ComposeSize(packed).height
                    val heightDimension: Dimension =
                        if (height.isFinite()) Dimension(height.roundToInt()) else Dimension.Undefined
                    CoilSize(widthDimension, heightDimension)
                } else {
                    null
                }
                size?.let { transform.emit(value = it) }
            }

            10 -> {
                val constraints = value as Constraints
                // no size when the maximum width or height is zero
                val widthZero = constraints.maxWidth == 0
                val heightZero = constraints.maxHeight == 0
                val size = if (!(widthZero or heightZero)) {
                    val widthDimension: Dimension =
                        if (constraints.hasBoundedWidth) Dimension(constraints.maxWidth) else Dimension.Undefined
                    val heightDimension: Dimension =
                        if (constraints.hasBoundedHeight) Dimension(constraints.maxHeight) else Dimension.Undefined
                    CoilSize(widthDimension, heightDimension)
                } else {
                    null
                }
                // When size is null nothing is emitted, so downstream keeps its last size.
                size?.let { transform.emit(value = it) }
            }

            11 -> {
                transform.emit(value = (value as CallUiState).isLocalVideoEnabled)
            }

            12 -> {
                transform.emit(value = (value as CallFlowState) == CallFlowState.INCOMING)
            }

            else -> {
                transform.emit(value = listOf(CallFlowState.OUTGOING, CallFlowState.ACTIVE).contains(value as CallFlowState))
            }
        }
    }
}
