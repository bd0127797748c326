package app.security

/** Step of the device-linking screen: Idle, Confirm, Waiting, Done or Error. */
sealed class LinkStep

/** No link started yet; the step a new screen starts at. */
object LinkIdle : LinkStep() {
    override fun toString(): String = "Idle"
}

/** The provisioning message was pushed; waiting for the peer device. */
object LinkWaiting : LinkStep() {
    override fun toString(): String = "Waiting"
}

/** The peer device reported the link complete. */
object LinkDone : LinkStep() {
    override fun toString(): String = "Done"
}

/** The provisioning message is being sent to the peer device. */
object LinkPushing : LinkStep() {
    override fun toString(): String = "Pushing"
}
