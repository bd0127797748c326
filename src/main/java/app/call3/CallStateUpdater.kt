/*
 * Builds the first state of a new call, stamped with the current time: kind 0 gives an
 * IncomingCall with transportReady false, and any other kind gives an OutgoingCall. If the current
 * state is alive, it returns null.
 */
package app.call3

/** Nouvel appel, seulement si aucun appel n'est en cours : Entrant (kind 0) ou Sortant. */
class CallStateUpdater(private val idAppel: String, private val kind: Int, private val pair: String, private val video: Boolean,) : (CallState) -> CallState? {
    override fun invoke(actuel: CallState): CallState? {
        if (kind == 0) {
            if (actuel.isAlive) return null
            return IncomingCall(
                idAppel,
                pair,
                video,
                System.currentTimeMillis(),
                transportReady = false
            )
        }

        if (actuel.isAlive) return null
        return OutgoingCall(idAppel, pair, video, System.currentTimeMillis())
    }

}
