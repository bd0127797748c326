package app.common

/**
 * A remembered click that runs one captured callback, chosen by [kind]. Kind 7 is the cancel
 * button of the storage screen's selection header: it clears the selection.
 */
class CallbackAction(private val kind: Int, private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        when (kind) {
            7 -> callback()
        }
    }
}
