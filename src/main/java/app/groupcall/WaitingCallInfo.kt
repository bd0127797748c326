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
{
    /**
     * A one-to-one call rings through CallService, so it is turned down by an intent to the
     * service; a group call is turned down through signalling.
     */
    val fromService: Boolean get() = !isGroup

    /** The call to turn down: the group's id for a group call, the caller's id otherwise. */
    val callId: String get() = targetId
}
