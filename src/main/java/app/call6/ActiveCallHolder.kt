package app.call6

import android.util.Log

import com.cyvofen.govchat.core.model.CallFlowState

import app.webrtc3.CallSession
import app.webrtc3.WebRtcSessionManager

/**
 * Détient l'état de l'appel actuellement en cours.
 *
 * Permet de savoir si un appel est EN COURS (OUTGOING) ou ACTIF (ACTIVE).
 */
object ActiveCallHolder {

    /**
     * Each field is volatile on its own; a reader may see fields from two different calls mixed,
     * since they are not updated together.
     */
    @Volatile var session: CallSession? = null
    @Volatile var targetId: String? = null
    @Volatile var targetName: String? = null
    @Volatile var incoming: Boolean = false
    @Volatile var startedAt: Long = 0L
    @Volatile var flowState: CallFlowState = CallFlowState.IDLE

    /**
     * Whether the call held is a video call. [activate]'s fourth argument is the call's video flag
     * (its callers pass isVideo there), kept in [incoming].
     */
    val isVideo: Boolean get() = incoming

    /** True si un appel est actuellement en cours (OUTGOING ou ACTIVE). */
    fun isInProgress(): Boolean {
        // Une session déjà terminée (WebRtcSessionManager.callEnded) encore présente dans
        // le holder est purgée et on retourne false — pas de session fantôme.
        val s = session ?: return false
        // Every session stored here must be a WebRtcSessionManager; any other CallSession type
        // makes this cast throw.
        if ((s as WebRtcSessionManager).callEnded) {
            Log.w(
                "ActiveCallHolder",
                "Session terminée trouvée dans le holder — purge (appel fantôme évité)"
            )
            // clear() resets every field, so a finished session also drops the target and sets
            // flowState back to IDLE.
            clear()
            return false
        }
        // A live session in any other flow state, IDLE included, is not counted as in progress.
        return flowState in listOf(CallFlowState.OUTGOING, CallFlowState.ACTIVE)
    }

    /** Enregistre la session en cours et son état. */
    fun activate(
        session: CallSession,
        targetId: String,
        targetName: String,
        incoming: Boolean,
        outgoing: Boolean,
        flowState: CallFlowState,
    ) {
        this.session = session
        this.targetId = targetId
        this.targetName = targetName
        this.incoming = incoming
        this.flowState = flowState
        flowState.toString()
    }

    /** Réinitialise tout l'état de l'appel. */
    fun clear() {
        flowState.toString()
        session = null
        targetId = null
        targetName = null
        incoming = false
        startedAt = 0L
        flowState = CallFlowState.IDLE
    }
}
