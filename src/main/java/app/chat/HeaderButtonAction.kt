package app.chat

/**
 * The tap action of the in-call chat panel's header button ([CallChatContent] mode 1): it runs the
 * panel's header callback. The panel remembers one per callback instance.
 */
class HeaderButtonAction(private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
