package app.call3

import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Point d'entrée des appels 1-à-1 : décroché et appel sortant. Les transitions
 * d'état passent par [CallCoordinator].
 */
object CallManager {

    /** Whether a call is held now, as [CallCoordinator] keeps the call state. */
    val active: Boolean
        get() = app.call3.CallCoordinator.state.value.isAlive

    /**
     * Set once the app-wide call state source (the observe* functions in CallManagerObservers.kt)
     * has been started; GovChatApp starts it once per process.
     */
    var started: Boolean = false

    /** Scope parent des coroutines d'appel. */
    val callScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private val idCounter = AtomicLong(0)

    /**
     * Décroche l'appel de [pair].
     *
     * @return l'identifiant de l'appel, ou null si l'état ne porte plus cet appel.
     */
    fun answerCall(pair: String, withVideo: Boolean): String? {
        // Un seul appel à la fois : un appel de groupe, ou un appel actif avec un
        // autre pair, est d'abord terminé.
        val ancien = app.call3.CallCoordinator.state.value
        // An alive call with the same peer is kept, so answering it reuses its callId.
        if (ancien.isAlive && (ancien is GroupCall || ancien.describe() != pair)) {
            app.call3.CallCoordinator.onCallEnded(ancien.callId, "remplacé par le décroché de $pair")
        }
        // Sans appel en cours, on crée d'abord l'appel entrant.
        var callId = app.call3.CallCoordinator.state.value.callId
        // A null id means no call is held after the step above, so an incoming call is created
        // first to carry the answer.
        if (callId == null) {
            callId = newCallId(pair)
            app.call3.CallCoordinator.onIncomingCall(callId, pair, withVideo)
        }
        app.call3.CallCoordinator.updateState(
            "appelConnecte",
            { app.call3.CallStateReducer(callId, 0)(it) as CallState? }
        )
        // On ne renvoie le callId que si l'état porte toujours cet appel.
        val verrouFinalisé = app.call3.CallCoordinator.state.value.callId
        // If the state holds another id after the update, null is returned instead of the stale
        // id.
        return if (verrouFinalisé == callId) verrouFinalisé else null
    }

    /**
     * Démarre un appel sortant vers [pair]. Préempte un appel de groupe en cours ;
     * retour idempotent si un appel sortant vers ce pair existe déjà.
     *
     * @return l'identifiant de l'appel sortant, ou null si l'état ne porte plus cet appel.
     */
    fun startOutgoingCall(pair: String, withVideo: Boolean): String? {
        // Déjà en sortant vers ce pair : retour idempotent.
        val ancien = app.call3.CallCoordinator.state.value
        // The same peer returns the existing id without touching state. A different peer starts a
        // new call.
        if (ancien is OutgoingCall && ancien.pair == pair) return ancien.callId
        // Un appel de groupe en cours est préempté par ce démarrage sortant.
        val courant = app.call3.CallCoordinator.state.value
        // Only a GroupCall is ended here; any other state goes straight to the update below.
        if (courant is GroupCall) {
            app.call3.CallCoordinator.onCallEnded(courant.callId, "supplanté par un appel 1-à-1")
        }
        val callId = newCallId(pair)
        app.call3.CallCoordinator.updateState(
            "appelSortantDemarre($pair)",
            app.call3.CallStateUpdater(callId, 1, pair, withVideo),
        )
        // On ne renvoie le callId que si l'état porte toujours cet appel.
        val verrouFinalisé = app.call3.CallCoordinator.state.value.callId
        return if (verrouFinalisé == callId) verrouFinalisé else null
    }

    /**
     * The call held now, as [CallCoordinator] keeps it: GROUPE with its group for a group call,
     * INDIVIDUEL with the peer for an outgoing, incoming or active call, AUCUN otherwise.
     */
    fun current(): CallInfo = when (val etat = app.call3.CallCoordinator.state.value) {
        is GroupCall -> CallInfo(CallKind.GROUPE, groupeId = etat.idGroupe)
        is OutgoingCall, is IncomingCall, is ActiveCall -> CallInfo(CallKind.INDIVIDUEL, interlocuteurId = etat.describe())
        else -> CallInfo()
    }

    /**
     * For example "bob@<millis>#7". The counter keeps ids distinct when two are made in the same
     * millisecond.
     */
    fun newCallId(pair: String): String =
        "$pair@${System.currentTimeMillis()}#${idCounter.incrementAndGet()}"
}
