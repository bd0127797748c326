/*
 * Gathers small, unrelated implementations in one class: convert turns a number into a
 * TrackSource, TrackFeature or NoiseMode constant depending on mode, and the other overrides
 * return fixed values. The companion holds two shared instances and builds EmptyPayload values
 * from strings, hex text or copied bytes.
 */
package app.protocol

import android.content.pm.PackageManager
import android.content.pm.Signature
import app.callbacks.CallbackSource
import filesystem.EmptyPayload
import binary.FsPath
import binary.checkRange
import binaryutil.PathConstants
import binaryutil.Slashes
import binaryutil.charToIntOrThrow
import com.google.android.gms.common.api.internal.t_2
import com.google.protobuf.m1_2
import decoding.ReadState
import formats.SaverFunctions
import logging.LogSink
import logging.LogSinkFactory
import nologging.NoOpLogSink
import playback.SampleSource
import proto.NoiseMode
import proto.TrackFeature
import proto.TrackSource
import viewmodel.creation.Key2

/** Several small callbacks in one class; [convert] picks its result by [mode]. */
open class ProtocolConverter(val mode: Int) : m1_2<Int, Any>, Key2, t_2, LogSinkFactory, SampleSource {

    /**
     * Mode 16 is neither 4 nor 5, so convert on such an instance takes the NoiseMode branch.
     */
    constructor(source: CallbackSource) : this(16)

    override fun isEnabled(): Boolean = true

    override fun getCount(i: Long): Int = 0
    /**
     * The name is ignored, and every call returns the same shared instance.
     */
    override fun getNoOpSink(name: String): LogSink = NoOpLogSink.INSTANCE
    override fun reset() {}
    override fun convert(source: Int): Any {
        // Unknown numbers never produce null. For example, mode 16 with source 2 returns
        // NoiseMode.UNRECOGNIZED.
        return when (mode) {
            4 -> TrackSource.forNumber(source) ?: TrackSource.UNRECOGNIZED
            5 -> TrackFeature.forNumber(source) ?: TrackFeature.UNRECOGNIZED
            else -> when (source) {
                0 -> NoiseMode.NONE
                1 -> NoiseMode.KRISP_ENABLED
                else -> null
            } ?: NoiseMode.UNRECOGNIZED
        }
    }

    override fun readSource(holder: SaverFunctions, buffer: ReadState, readFlags: Int): Int {
        // Neither holder nor readFlags is read. The buffer's flags are set to 4 and -4 is returned
        // on every call.
        buffer.flags = 4
        return -4
    }

    /** Returns the signatures of the given package. */
    @Throws(PackageManager.NameNotFoundException::class)
    open fun getSignatures(manager: PackageManager, packageName: String): Array<Signature>? =
        manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures

    companion object {
        /**
         * Both fields start null, and nothing here assigns them.
         */
        @JvmField var fallbackInstance: ProtocolConverter? = null
        @JvmField var instance: ProtocolConverter? = null

        /** Return true if the file at the given path is not a .class file */
        @JvmStatic
        fun isNotClassFile(input: FsPath): Boolean {
            val root = PathConstants.ROOT
            // Find last path component
            val string = input.bytes.let { path ->
                val lastSlash = path.indexOfBytes(Slashes.SLASH).let { slashIndex ->
                    if (slashIndex == -1) path.indexOfBytes(Slashes.BACKSLASH)
                    else slashIndex
                }
                // Keeps the bytes after the slash index found above, trying a backslash only when
                // no forward slash is found. A two-byte path that has a volume name becomes empty.
                if (lastSlash != -1) path.substring(lastSlash + 1)
                else if (input.volumeName != null && path.size == 2) EmptyPayload.EMPTY
                else path
            }.toUtf8String()
            // The check ignores case, so Foo.CLASS gives false and an empty name gives true.
            return !string.endsWith(".class", ignoreCase = true)
        }

        /** Creates a new payload from the UTF-8 bytes of the given string.  */
        @JvmStatic
        fun String.fromUtf8(): EmptyPayload = EmptyPayload(toByteArray(Charsets.UTF_8)).apply {
            cachedUtf8 = this@fromUtf8
        }

        /** Creates a new payload from the given hex string  */
        @JvmStatic
        fun fromHex(hex: String): EmptyPayload {
            // Each byte needs two characters, so odd-length input is rejected, while an empty
            // string yields an empty payload.
            if (hex.length % 2 != 0) {
                throw IllegalArgumentException("Unexpected hex string: $hex")
            }
            val result = ByteArray(hex.length / 2)
            for (i in result.indices) {
                val d1 = hex[i * 2].charToIntOrThrow().shl(4)
                val d2 = hex[i * 2 + 1].charToIntOrThrow()
                // The first digit supplies the high four bits: digit values 1 and 15 give 16 + 15
                // = 31, and any sum above 127 wraps to a negative byte.
                result[i] = (d1 + d2).toByte()
            }
            return EmptyPayload(result)
        }

        /** Creates a new payload from a copy of the given bytes.  */
        @JvmStatic
        fun fromBytes(bytes: ByteArray): EmptyPayload {
            val empty = EmptyPayload.EMPTY
            val length = bytes.size
            checkRange(bytes.size, 0, length)
            // copyOfRange makes a new array, so later writes to the caller's array leave the
            // payload unchanged.
            return EmptyPayload(bytes.copyOfRange(0, length))
        }
    }
}
