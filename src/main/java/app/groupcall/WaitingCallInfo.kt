package app.groupcall

/**
 * As a data class, compared and copied by all five fields.
 */
data class WaitingCallInfo(
    val isGroup: Boolean,
    val targetId: String,
    val displayName: String,
    val callerName: String,
    val isVideo: Boolean
)
