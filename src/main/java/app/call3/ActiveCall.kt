/*
 * Call state reached from an outgoing or incoming call, holding peer, video flag and connection
 * time; isAlive is always true.
 */
package app.call3

data class ActiveCall(override val callId: String, val pair: String, val video: Boolean, val sinceConnectionMs: Long) : CallState {
    override val isAlive: Boolean
        get() = true

    override fun toString(): String =
        "Actif(idAppel=$callId, pair=$pair, video=$video, depuisConnexion=$sinceConnectionMs)"
}
