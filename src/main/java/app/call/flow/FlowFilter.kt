package app.call.flow

import calls.DeviceKind
import calls.MediaKind
import calls.ParticipantError
import calls.TrackPublication
import com.cyvofen.govchat.core.model.CallFlowState
import com.cyvofen.govchat.core.model.CallUiState
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.FlowCollector
import app.dispatch3.ParticipantItem
import app.call3.CallState

/**
 * mode picks one mapping per instance. Any value outside 0 to 12 takes the else branch. A value of
 * the wrong type fails at its cast.
 */
class FlowFilter(val transform: FlowCollector<Any?>, val mode: Int) :
    FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (mode) {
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
                transform.emit(value = (value as List<Pair<TrackPublication, *>>).firstOrNull { it.first.deviceKind == DeviceKind.MICROPHONE }
                    ?: Pair(null, null))
            }

            4 -> {
                transform.emit(value = (value as List<Pair<TrackPublication, *>>).firstOrNull { it.first.deviceKind == DeviceKind.CAMERA }
                    ?: Pair(null, null))
            }

            5 -> {
                transform.emit(value = (value as List<Pair<TrackPublication, *>>).firstOrNull { it.first.deviceKind == DeviceKind.SCREEN_SHARE }
                    ?: Pair(null, null))
            }

            6 -> {
                // When the list is empty this emits null.
                transform.emit(value = (value as List<ParticipantItem>).firstOrNull()?.resolve())
            }

            7 -> {
                transform.emit(value = (value as Map<*, *>).keys)
            }

            8 -> {
                transform.emit(value = (value as CallState).isActive())
            }

            9 -> {
                val packed = (value as g3.e_2).a
                // sentinel for an unspecified size
                val size = if (packed == 9205357640488583168L) {
                    ab.g_2.c
                } else if (g3.e_2.d(packed) >= 0.5 && g3.e_2.b(packed) >= 0.5) {
                    val width = g3.e_2.d(packed)
                    val widthDimension: h0.d_2 =
                        if (width.isFinite()) ab.a_2(width.roundToInt()) else ab.b_2.Y
                    val height = g3.e_2.b(packed)
                    val heightDimension: h0.d_2 =
                        if (height.isFinite()) ab.a_2(height.roundToInt()) else ab.b_2.Y
                    ab.g_2(widthDimension, heightDimension)
                } else {
                    null
                }
                size?.let { transform.emit(value = it) }
            }

            10 -> {
                val packed = (value as x4.a_2).a
                val focus = (3L and packed).toInt()
                // The low two bits split 31 bits between width and height. Focus 0 gives shift 0
                // (18 width bits, 13 height bits), 1 gives 2, 2 gives 3, and 3 gives 5 (13 width,
                // 18 height).
                val shift = ((focus and 2) shr 1) * 3 + ((focus and 1) shl 1)
                // no size when the encoded maximum width or height is zero
                val widthZero = (((1 shl (18 - shift)) - 1) and (packed shr (shift + 46)).toInt()) - 1 == 0
                val heightZero = ((packed shr 33).toInt() and ((1 shl (shift + 13)) - 1)) - 1 == 0
                val size = if (!(widthZero or heightZero)) {
                    val widthDimension: h0.d_2 =
                        if (x4.a_2.d(packed)) ab.a_2(x4.a_2.h(packed)) else ab.b_2.Y
                    val heightDimension: h0.d_2 =
                        if (x4.a_2.c(packed)) ab.a_2(x4.a_2.g(packed)) else ab.b_2.Y
                    ab.g_2(widthDimension, heightDimension)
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
