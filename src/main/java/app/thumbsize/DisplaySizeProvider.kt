/*
 * Reports a square size whose two sides both equal the display's larger pixel dimension. Two
 * providers are equal exactly when their contexts are equal.
 */
package app.thumbsize

import android.content.Context

/**
 * An [AdhocCallSignals] that uses the larger display dimension for both width and height.
 */
class DisplaySizeProvider(private val context: Context) : AdhocCallSignals {
    override suspend fun provide(): Size2 {
        val metrics = context.resources.displayMetrics
        // On a 1080x2400 display, both sides become 2400.
        val size = Pixels(maxOf(
            metrics.widthPixels,
            metrics.heightPixels
        ))
        return Size2(size, size)
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is DisplaySizeProvider -> this.context == other.context
            else -> false
        }
    }

    override fun hashCode(): Int = this.context.hashCode()
}
