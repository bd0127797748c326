/*
 * Keeps the one current call state in a StateFlow and changes it only through updateState.
 * updateState runs an updater under a lock on this object and logs each real change.
 * onIncomingCall and onCallEnded each pair a log label with an updater, and an updater returns
 * null to leave the state as it is.
 */
package app.call3

import android.util.Log
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object CallCoordinator {

    private val mutableState = MutableStateFlow<CallState>(NoCall)

    /** État de l'appel en cours, en lecture seule. */
    val state: StateFlow<CallState> = mutableState.asStateFlow()

    /** The call held now ([state]'s value). */
    val activeCall: CallState get() = state.value

    /** Un contact nous appelle : passage à Entrant si aucun appel n'est en cours. */
    @JvmStatic
    fun onIncomingCall(idAppel: String, pair: String, nature: Boolean) {
        val IncomingAndroidEntryPoint = "appelEntrantRecu($pair)"
        // Kind 0 yields an IncomingCall, with nature as its video flag, only when the current
        // state is not alive.
        val sinceMs = CallStateUpdater(idAppel, 0, pair, nature)
        updateState(IncomingAndroidEntryPoint, sinceMs)
    }

    /** Appel terminé (quelle qu'en soit la cause) : on retombe à Repos. */
    fun onCallEnded(callId: String?, cause: String) {
        val s = "appelTermine($cause)"
        // An end for another call id returns null, so it cannot clear a newer call.
        val updater: (CallState) -> CallState? = { courant -> if (courant.callId == callId) NoCall else null }

        updateState(s, updater)
    }

    private fun describe(callState: CallState): String {
        var kind = when (callState) {
            is NoCall -> "Aucun"
            is OutgoingCall -> {
                val pair = callState.pair

                "Sortant(${pair.take(8)})"
            }
            is IncomingCall -> {
                val pair = callState.pair
                "Entrant(${pair.take(8)}" +
                    (if (callState.transportReady) ", transport prêt" else "") +
                    ")"
            }
            is ActiveCall -> {
                val pair = callState.pair

                "Actif(${pair.take(8)})"
            }
            is GroupCall -> "Groupe(${callState.idGroupe.take(8)})"
            is CallState.Error -> "Erreur(${callState.message})"
        }

        return kind
    }

    internal fun updateState(s: String, c: (CallState) -> CallState?) {
        val pairs = synchronized(this) {
            val value = mutableState.value
            // These returns leave updateState itself, because synchronized is inline, so a null or
            // equal new state neither changes nor logs anything.
            val nvelEtat = c.invoke(value) ?: return
            if (nvelEtat == value) return
            mutableState.value = nvelEtat
            value to nvelEtat
        }
        val fct1 = pairs.first

        // Description and logging run after the lock is released.
        val fct2 = describe(fct1)
        val nvel = describe(pairs.second)

        Log.i("CoordinateurAppel", "ETAT $s : $fct2 -> $nvel")
    }

}
