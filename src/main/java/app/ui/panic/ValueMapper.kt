package app.ui.panic

import android.content.Context
import android.content.res.Resources
import com.cyvofen.govchat.core.model.MentionUtils
import com.cyvofen.govchat.security.protocol.PersistentSignalStore
import com.cyvofen.govchat.security.protocol.QuantumCryptoEngine
import com.cyvofen.govchat.security.protocol.SealedSessionManager
import org.webrtc.RtpTransceiver
import org.webrtc.VideoTrack

/**
 * Maps argument according to caseIndex, and an unknown index returns "?".
 */
class ValueMapper(
    val caseIndex: Int,
) : Function1<Any?, Any?> {
    override fun invoke(argument: Any?): Any? = when (caseIndex) {
        0 -> (argument as app.security.BlockedUserItem).userId
        1 -> (argument as app.security.LinkedDeviceItem).deviceId
        2 -> {
            val event = argument as g3.ActionEvent
            // The high 32 bits hold the x float bits and the low 32 bits hold y. For example,
            // 0x3F80000040000000 gives (1.0, 2.0).
            val packed = event.rawValue
            // 9205357640488583168 is 0x7FC000007FC00000: both halves NaN, the unspecified value
            if ((packed and 0x7fffffff7fffffffL) != 9205357640488583168L) {
                app.call.Offset2D(
                    Float.fromBits((packed shr 32).toInt()),
                    Float.fromBits((event.rawValue and 0xffffffffL).toInt()),
                )
            } else {
                app.calls.coroutines.VectorDefaults.unspecified
            }
        }
        3 -> {
            val offset = argument as app.call.Offset2D
            g3.ActionEvent(
                rawValue = (offset.x.toRawBits().toLong() shl 32) or (offset.y.toRawBits().toLong() and 0xffffffffL),
            )
        }
        4 -> {
            val (key, value) = argument as Map.Entry<*, *>
            // Arrays are printed by contents rather than by identity. For example, key "k" with
            // [1, 2] gives "k : [1, 2]".
            val shown = if (value is Array<*>) value.contentToString() else value
            "${key as String?} : $shown"
        }
        5 -> app.tasks4.Strings.concat("c_", (argument as gi.ChatKey).id)
        6 -> app.tasks4.Strings.concat("g_", (argument as gi.ChatKey).id)
        7 -> MentionUtils.replacementFor(argument as pk.TextMatch)
        8 -> MentionUtils.displayFor(argument as pk.TextMatch)
        9 -> PersistentSignalStore.entryKey(argument as Int)
        10 -> QuantumCryptoEngine.mapIndex(argument as Int)
        11 -> QuantumCryptoEngine.mapText(argument as String)
        12 -> QuantumCryptoEngine.formatByte(argument as Byte)
        13 -> QuantumCryptoEngine.mapValue(argument as Int)
        14 -> SealedSessionManager.encodeBytes(argument as ByteArray)
        15 -> {
            (argument as app.compose.ObservedNode).onChanged()
            Unit
        }
        16 -> Unit
        17 -> Unit
        18 -> {
            val scope = argument as m2.LocalValueMap
            val context = m2.RuntimeHelpers.readLocal(scope, app.messaging.AndroidLocals.context) as Context
            val density = m2.RuntimeHelpers.readLocal(scope, app.messaging.UiLocals.density) as x4.ScreenDensity
            val config = m2.RuntimeHelpers.readLocal(scope, app.service.OverscrollLocals.configuration) as app.service.OverscrollConfig?
            if (config != null) app.service.EdgeEffectFactory(context, density, config.color, config.padding) else null
        }
        19 -> {
            i4.SemanticsHelpers.apply(argument as i4.SemanticsReceiver, i4.SemanticsValues.preset)
            Unit
        }
        20 -> app.service.IntValue(argument as Int)
        21 -> {
            val chat = argument as app.storage2.StorageItem
            // A null tag is passed as an empty string.
            f0.TextJoin.join(chat.id, "_", chat.tag ?: "")
        }
        22 -> {
            // True only for UI_MODE_NIGHT_YES (0x20). Undefined and "no" both give false.
            val resources = argument as Resources
            // Night mode bits of the UI mode
            (resources.configuration.uiMode and 0x30) == 32
        }
        23 -> true
        24 -> {
            val scope = argument as m2.LocalValueMap
            val context = m2.RuntimeHelpers.readLocal(scope, app.messaging.AndroidLocals.context) as Context
            // Leanback marks TV devices, which get their own scroll spec.
            if (!context.packageManager.hasSystemFeature("android.software.leanback")) {
                app.fling.ScrollSpecs.standard
            } else {
                app.fling.TvScrollSpec.instance
            }
        }
        25 -> true
        26 -> {
            val source = argument as u3.InputSource?
            !(source != null && source.type == 2)
        }
        27 -> Unit
        // Null when there is no receiver or its track is not video.
        28 -> (argument as RtpTransceiver).receiver?.track() as? VideoTrack
        else -> "?"
    }
}
