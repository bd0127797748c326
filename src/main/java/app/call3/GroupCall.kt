package app.call3

/** Un appel de groupe est en cours ou rejoint. */
data class GroupCall(override val callId: String, val idGroupe: String, val nomGroupe: String, val video: Boolean, val sinceMs: Long): CallState {

    /**
     * Always alive, so an ongoing group call blocks any new incoming or outgoing call.
     */
    override val isAlive: Boolean
        get() = true

    override fun toString(): String =
        "Groupe(idAppel=$callId, idGroupe=$idGroupe, nomGroupe=$nomGroupe, video=$video, depuis=$sinceMs)"
}
