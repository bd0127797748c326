package app.call3

/**
 * State of the one call the app holds at a time, kept by [CallCoordinator]: [NoCall], or an
 * outgoing, incoming, active or group call.
 */
sealed interface CallState {
    /** Id of the call held; null for [NoCall]. */
    val callId: String?

    /** Whether a call is held, which blocks a new incoming or outgoing call. */
    val isAlive: Boolean

    /** The peer of a one-to-one call; null for a group call or none. */
    fun describe(): String? = when (this) {
        is OutgoingCall -> pair
        is IncomingCall -> pair
        is ActiveCall -> pair
        else -> null
    }

    /** The same peer under the name the signalling code reads. */
    val partnerId: String? get() = describe()

    /** The call [callId] failed for [message]; nothing is held any more. */
    data class Error(override val callId: String?, val message: String) : CallState {
        override val isAlive: Boolean get() = false
    }
}

/** No call is held. */
data object NoCall : CallState {
    override val callId: String? get() = null
    override val isAlive: Boolean get() = false
}
