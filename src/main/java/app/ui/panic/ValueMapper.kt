@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION")
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.ui.panic

import android.content.Context
import android.content.res.Resources
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.PivotBringIntoViewSpec
import androidx.compose.runtime.CompositionLocalAccessorScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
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
            val event = argument as Offset
            // The high 32 bits hold the x float bits and the low 32 bits hold y. For example,
            // 0x3F80000040000000 gives (1.0, 2.0).
            val packed = event.packedValue
            // 9205357640488583168 is 0x7FC000007FC00000: both halves NaN, the unspecified value
            if ((packed and 0x7fffffff7fffffffL) != 9205357640488583168L) {
                AnimationVector2D(
                    Float.fromBits((packed shr 32).toInt()),
                    Float.fromBits((event.packedValue and 0xffffffffL).toInt()),
                )
            } else {
                AnimationVector2D(Float.NaN, Float.NaN)
            }
        }
        3 -> {
            val offset = argument as AnimationVector2D
            Offset(
                packedValue = (offset.v1.toRawBits().toLong() shl 32) or (offset.v2.toRawBits().toLong() and 0xffffffffL),
            )
        }
        4 -> {
            val (key, value) = argument as Map.Entry<*, *>
            // Arrays are printed by contents rather than by identity. For example, key "k" with
            // [1, 2] gives "k : [1, 2]".
            val shown = if (value is Array<*>) value.contentToString() else value
            "${key as String?} : $shown"
        }
        5 -> "c_" + (argument as com.cyvofen.govchat.core.model.ContactUI).id
        6 -> "g_" + (argument as com.cyvofen.govchat.core.model.ContactUI).id
        7 -> MentionUtils.replacementFor(argument as MatchResult)
        8 -> MentionUtils.displayFor(argument as MatchResult)
        /* App lambda that R8 merged here, not built: no app code builds kind 9, and PersistentSignalStore holds no such member; its one (Int) lambda is the default onPreKeyRemoved {}, which does nothing.
        9 -> PersistentSignalStore.entryKey(argument as Int)
        */
        9 -> Unit
        10 -> QuantumCryptoEngine.mapIndex(argument as Int)
        11 -> QuantumCryptoEngine.mapText(argument as String)
        12 -> QuantumCryptoEngine.formatByte(argument as Byte)
        13 -> QuantumCryptoEngine.mapValue(argument as Int)
        14 -> SealedSessionManager.encodeBytes(argument as ByteArray)
        /* Library code that R8 merged here, not built (the library's own copy runs): compose ui's observer-node callback (internal scope).
        15 -> {
            (argument as app.compose.ObservedNode).onChanged()
            Unit
        }
        */
        15 -> Unit
        16 -> Unit
        17 -> Unit
        /* Library code that R8 merged here, not built (the library's own copy runs): foundation's LocalOverscrollFactory default, which builds the file-private AndroidEdgeEffectOverscrollFactory.
        18 -> {
            val scope = argument as CompositionLocalAccessorScope
            val context = with(scope) { LocalContext.currentValue }
            val density = with(scope) { LocalDensity.currentValue }
            val config = with(scope) { LocalOverscrollConfiguration.currentValue }
            if (config != null) app.service.EdgeEffectFactory(context, density, config.glowColor, config.drawPadding) else null
        }
        */
        18 -> null
        /* Not built, left out: no app code builds kinds 19-21 and their bodies are not identified (19 sets one semantics property, 20 wraps an Int, 21 joins two fields with "_" on a StorageItem that has no id or tag); they fall to else.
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
        */
        22 -> {
            // True only for UI_MODE_NIGHT_YES (0x20). Undefined and "no" both give false.
            val resources = argument as Resources
            // Night mode bits of the UI mode
            (resources.configuration.uiMode and 0x30) == 32
        }
        23 -> true
        24 -> {
            val scope = argument as CompositionLocalAccessorScope
            val context = with(scope) { LocalContext.currentValue }
            // Leanback marks TV devices, which get their own scroll spec.
            if (!context.packageManager.hasSystemFeature("android.software.leanback")) {
                BringIntoViewSpec.DefaultBringIntoViewSpec
            } else {
                PivotBringIntoViewSpec
            }
        }
        25 -> true
        /* Library code that R8 merged here, not built (the library's own copy runs): a compose pointer-input filter that refuses mouse (PointerType 2) input.
        26 -> {
            val source = argument as u3.InputSource?
            !(source != null && source.type == 2)
        }
        */
        26 -> true
        27 -> Unit
        // Null when there is no receiver or its track is not video.
        28 -> (argument as RtpTransceiver).receiver?.track() as? VideoTrack
        else -> "?"
    }
}
