package util

/**
 * Text helpers of the TTL settings dialog, which Java reads as static members of this name.
 */
object OptionalColor {
    /**
     * A TTL duration in milliseconds as a short label, for the dialog's "Current: …" line: whole
     * hours as "N h" (3600000 gives "1 h"), otherwise whole minutes as "N min" (1800000 gives
     * "30 min"), as the TTL label of the chat header shows a duration without a label of its own.
     */
    @JvmStatic
    fun formatDuration(durationMs: Long): String {
        val minutes = durationMs / 60000L
        return if (minutes > 0L && minutes % 60L == 0L) "${minutes / 60L} h" else "$minutes min"
    }
}
