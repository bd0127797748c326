package app.common

/**
 * Text of a running call's duration in milliseconds, as minutes:seconds. Partial seconds are
 * dropped and minutes are not wrapped into hours: 65000 gives "01:05" and 3725000 gives "62:05".
 */
fun formatCallDuration(durationMs: Long): String {
    val totalSeconds = durationMs / 1000
    return String.format("%02d:%02d", totalSeconds / 60, totalSeconds % 60)
}
