package app.main

/**
 * A group call that an intent asked to open: isExternal is an incoming invitation that the user
 * still has to accept (IntentRouter "incoming_group_call"), otherwise the call is joined at once.
 */
data class GroupCallInfo(
    val groupId: String,
    val callName: String,
    val isExternal: Boolean,
    val withVideo: Boolean,
)
