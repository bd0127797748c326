package app.calls.coroutines

import app.call3.CallState
import app.call3.GroupCall

/**
 * Passage à l'appel de groupe rejoint [conv] (nom [groupName]). Rejoindre de nouveau le même groupe
 * ne change rien : l'appel en cours garde son id et son heure de début.
 */
class CallJoinMessage(
    private val callId: String,
    private val conv: String,
    private val groupName: String,
    private val video: Boolean,
) : (CallState) -> CallState? {

    override fun invoke(actuel: CallState): CallState? {
        if (actuel is GroupCall && actuel.idGroupe == conv) return null
        return GroupCall(callId, conv, groupName, video, System.currentTimeMillis())
    }
}
