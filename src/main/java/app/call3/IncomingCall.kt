/*
 * Incoming call state holding the peer, video flag, start time and whether its transport is ready;
 * isAlive is always true.
 */
package app.call3

data class IncomingCall(override val callId: String, val pair: String, val video: Boolean, val sinceMs: Long, val transportReady: Boolean) : CallState {
    override val isAlive: Boolean
        get() = true

    override fun toString(): String =
        "Entrant(idAppel=$callId, pair=$pair, video=$video, depuis=$sinceMs, transportPret=$transportReady)"
}
