package call

import of.m_2

/*
 * The states of the call gate that UiUtils.renderGroupCallGate draws over the app (of.m_2, held by
 * of.g_2); UpdateScreenContent (mode 0) draws the screen of each. Only what the gate and its
 * content read is written here; GroupCallViewModel sets the group call's state (CallIncoming).
 */

/** No call: the gate's own idle state of.i, which draws nothing and has a null key. */
typealias CallIdle = of.i

/**
 * A one-to-one call shown through its header (UiUtils.renderCallTargetHeader): [title] is the id
 * of the other party, [message] whether it is a video call. The gate's key is [title].
 */
class CallError(val title: String, val message: Boolean) : m_2 {
    override fun a(): Any? = title
}

/**
 * A group call shown on the group call screen (GroupCallScreen): [callId] is the group's id,
 * [callerName] its name and [isVideo] the flag passed on with them. The gate's key is [callId].
 */
class CallIncoming(val callId: String, val callerName: String, val isVideo: Boolean) : m_2 {
    override fun a(): Any? = callId
}

/** A one-to-one call whose room is connecting: the call screen (UiUtils.renderCallScreen). */
object CallRoomConnecting : m_2 {
    override fun a(): Any? = this
}

/** A one-to-one call in progress: the call screen (UiUtils.renderCallScreen). */
object CallEstablished : m_2 {
    override fun a(): Any? = this
}
