package app.signaling

import android.util.Log
import app.messaging3.AdhocCallRepo
import kotlinx.coroutines.launch

/** Answers to call invitations that go to the server rather than through CallService. */
object CallSignaling {

    /**
     * Turns down the invitation to the call [callId] on the server (AdhocCallRepo.declineCall,
     * POST /v1/adhoc-call/{id}/decline), the one decline of an invitation that the server takes.
     * The request runs in the repository's scope; a failure is only logged.
     */
    fun rejectInvitation(callId: String) {
        AdhocCallRepo.scope.launch {
            AdhocCallRepo.declineCall(callId).onFailure {
                Log.w("CallSignaling", "rejectInvitation: échec pour $callId", it)
            }
        }
    }
}
