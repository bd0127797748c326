/*
 * Outgoing call state carrying its id, peer, video flag and start time; isAlive is always true.
 */
package app.call3

data class OutgoingCall(
    override val callId: String,
    val pair: String,
    val video: Boolean,
    val since: Long,
) : CallState {
    override val isAlive: Boolean get() = true

    override fun toString(): String = "Sortant(idAppel=$callId, pair=$pair, video=$video, depuis=$since)"
}
