package util

import app.common.formatCallDuration

/** How long the call has run ([durationMs], the call's CallUiState.callDuration), as minutes:seconds. */
fun formatDuration(durationMs: Long): String = formatCallDuration(durationMs)
