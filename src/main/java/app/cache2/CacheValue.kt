/*
 * Pairs a cached Bitmap with string extras; toString prints both.
 */
package app.cache2

import android.graphics.Bitmap

/**
 * A cache value.
 */
data class CacheValue(
    val bitmap: Bitmap,
    val extras: Map<String, String>,
) {
    override fun toString(): String {
        return "Value(bitmap=$bitmap, extras=$extras)"
    }
}
