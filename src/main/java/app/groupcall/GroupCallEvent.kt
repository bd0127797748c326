package app.groupcall

import app.call3.CallState
import com.cyvofen.govchat.core.model.GroupCallUiState

/**
 * Évènements de l'appel de groupe reçus par le ViewModel : messages à afficher, état de la
 * connexion LiveKit et changements venus de la room, du serveur ou du coordinateur d'appels.
 */
sealed class GroupCallEvent {

    /** Message court à afficher tel quel. */
    data class ShowToast(val message: String) : GroupCallEvent()

    /**
     * Changements de la connexion ; [message] est le texte à montrer (null : celui par défaut de
     * l'écran).
     */
    sealed class ConnectionEvent(open val message: String?) : GroupCallEvent()

    data class ConnectionDegraded(override val message: String? = null) : ConnectionEvent(message)

    data class ConnectionLost(override val message: String? = null) : ConnectionEvent(message)

    data class ConnectionRecovered(override val message: String? = null) : ConnectionEvent(message)

    /** Erreur définitive : l'appel ne peut pas reprendre. */
    data class ConnectionErrorFatal(override val message: String?) : ConnectionEvent(message)

    /** L'initiateur a retiré l'utilisateur de l'appel. */
    object KickedByInitiator : GroupCallEvent()

    /** Le micro a été coupé d'office (attribut omniia.coupe ou permissions). */
    object CutOffByTimeout : GroupCallEvent()

    data class onStatusUpdate(val callId: Any?) : GroupCallEvent()

    data class onModerationEvent(val moderation: Any?) : GroupCallEvent()

    data class onParticipantLeft(val participantId: String) : GroupCallEvent()

    data class OnMainSpeakerChanged(val isMainSpeaker: Boolean) : GroupCallEvent()

    data class onCallStateChanged(val state: CallState) : GroupCallEvent()

    data class OnUserNameResolved(val userId: String) : GroupCallEvent()

    data class onUiStateChange(val state: GroupCallUiState) : GroupCallEvent()
}
