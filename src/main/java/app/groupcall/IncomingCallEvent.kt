package app.groupcall

/** Signaux d'appel entrant diffusés par [IncomingCallBus]. */
sealed class IncomingCallEvent {
    /** Invitation à rejoindre l'appel du groupe [groupId]. */
    data class GroupCall(val groupId: String) : IncomingCallEvent()

    /** Le correspondant d'un appel direct a décroché. */
    object CallAccepted : IncomingCallEvent()

    /** Le correspondant d'un appel direct a refusé. */
    object CallRejected : IncomingCallEvent()

    /** Le correspondant d'un appel direct a raccroché. */
    object CallEnded : IncomingCallEvent()
}
