package util

import app.common.formatCallDuration

/** Time elapsed since startedAt (epoch milliseconds), as minutes:seconds. */
fun formatDuration(startedAt: Long): String =
    formatCallDuration(System.currentTimeMillis() - startedAt)
