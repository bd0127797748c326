package app.call6

/**
 * Détient l'état d'un appel en attente de réponse (P2P, groupe ou adhoc).
 *
 * VIE :
 *  - clear() réinitialise tout l'état (aussi appelé quand l'état en attente a expiré).
 *  - startP2p/startGroup/startAdhoc écrivent l'état de l'appel en attente.
 *  - markAccepted() passe responseState à ACCEPT si aucune réponse n'a encore été enregistrée.
 */
object PendingCallHolder {

    // ── État de l'appel en attente ───────────────────────────────────────────────────────────

    /** Type d'appel en attente de réponse. NONE = pas d'appel. */
    @Volatile var kind: CallIdHolder = CallIdHolder.NONE

    /** Réponse utilisateur. NONE tant qu'aucune réponse n'est enregistrée. */
    @Volatile var responseState: CallDecision = CallDecision.NONE

    /** true = l'appel est entrant. */
    @Volatile var incoming: Boolean = false

    /** Timestamp de la dernière mise à jour — pour détecter l'état obsolète. */
    @Volatile var timestamp: Long = 0L

    // ── P2P ──────────────────────────────────────────────────────────────────────────────────

    /** callerId de l'appel P2P. */
    @Volatile var p2pCallerId: String? = null

    // ── GROUP ────────────────────────────────────────────────────────────────────────────────

    /** groupId de l'appel de groupe. */
    @Volatile var groupId: String? = null
    @Volatile var groupName: String? = null
    @Volatile var callerName: String? = null

    // ── ADHOC ────────────────────────────────────────────────────────────────────────────────

    /** callerId de l'appel ADHOC. */
    @Volatile var adhocCallerId: String? = null
    @Volatile var adhocCallName: String? = null

    // ── Getters / checks ──────────────────────────────────────────────────────────────────────
    // Un état du bon type mais expiré est effacé.

    val isAdhocActive: Boolean
        get() {
            if (kind == CallIdHolder.ADHOC && adhocCallerId != null) {
                // Freshness is age below the limit: with the 120 000 ms limit, a state stamped at
                // t is fresh up to t + 119 999 and expired from t + 120 000.
                val fresh = System.currentTimeMillis() - timestamp < ResponseTimeout.possible
                // Reading this getter has a side effect: an expired state wipes every field,
                // including other kinds' fields and responseState.
                if (!fresh) clear()
                // adhocCallerId is read again because another thread may have cleared it since the
                // first check.
                if (fresh && adhocCallerId != null) return true
            }
            return false
        }

    val isP2pActive: Boolean
        get() {
            if (kind == CallIdHolder.P2P && p2pCallerId != null) {
                // P2P uses the shorter 60 000 ms window.
                val fresh = System.currentTimeMillis() - timestamp < ResponseTimeout.ringing
                if (!fresh) clear()
                if (fresh && p2pCallerId != null) return true
            }
            return false
        }

    val isGroupActive: Boolean
        get() {
            if (kind == CallIdHolder.GROUP && groupId != null) {
                val fresh = System.currentTimeMillis() - timestamp < ResponseTimeout.possible
                if (!fresh) clear()
                if (fresh && groupId != null) return true
            }
            return false
        }

    // ── Constantes de timeouts ────────────────────────────────────────────────────────────────

    /** Délais d'expiration d'un appel en attente de réponse. */
    private object ResponseTimeout {
        /** Appel P2P. */
        val ringing = 60_000L
        /** Appels adhoc et de groupe. */
        val possible = 120_000L
    }

    // ── API — écriture ───────────────────────────────────────────────────────────────────────

    fun startP2p(callerId: String, incoming: Boolean) {
        // callerId is non-null here, so only blank values and the "Inconnu" placeholder are
        // rejected; a rejected call leaves the previous state untouched.
        if (callerId.isNullOrBlank() || callerId == "Inconnu") return
        p2pCallerId = callerId
        this.incoming = incoming
        kind = CallIdHolder.P2P
        // Stamping the time restarts the expiry window for the getters.
        timestamp = System.currentTimeMillis()
    }

    fun startGroup(groupId: String, groupName: String, callerName: String, incoming: Boolean) {
        // A blank groupId is ignored. Fields of an earlier P2P call are not cleared; kind decides
        // which set is read.
        if (groupId.isNullOrBlank()) return
        this.groupId = groupId
        this.groupName = groupName
        this.callerName = callerName
        this.incoming = incoming
        kind = CallIdHolder.GROUP
        timestamp = System.currentTimeMillis()
    }

    fun startAdhoc(adhocId: String, incoming: Boolean) {
        // As startGroup: a blank id is ignored, and kind decides which fields are read.
        if (adhocId.isBlank()) return
        adhocCallerId = adhocId
        this.incoming = incoming
        kind = CallIdHolder.ADHOC
        timestamp = System.currentTimeMillis()
    }

    /**
     * markAccepted() — passe responseState à ACCEPT si aucune réponse n'a encore été enregistrée.
     */
    fun markAccepted(incoming: Boolean) {
        // The first recorded decision wins; later calls change neither responseState nor incoming.
        // The timestamp is not refreshed, so accepting does not extend the expiry window.
        if (responseState == CallDecision.NONE) {
            responseState = CallDecision.ACCEPT
            this.incoming = incoming
        }
    }

    /**
     * ── CLEAR ─────────────────────────────────────────────────────────────────────────────
     * Nettoie tout l'état.
     */
    fun clear() {
        kind.toString()
        kind = CallIdHolder.NONE
        // Only clear() resets the decision; startP2p and startGroup keep any response left from a
        // previous call.
        responseState = CallDecision.NONE
        p2pCallerId = null
        incoming = false
        timestamp = 0L
        groupId = null
        groupName = null
        callerName = null
        adhocCallerId = null
        adhocCallName = null
    }
}
