package app.call

/**
 * Remembered callback that several screens share; [opcode] names the caller: 17 is the recording
 * toggle of the chat composer (no argument), 1 and 2 the media and document lists of the storage
 * screen and 4 the option picker of the panic screen, which hand the picked item on.
 */
class IndexedAction(val opcode: Int, val onPreview: Function<*>) : () -> Unit, (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (onPreview as () -> Unit)()
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        (onPreview as (Any?) -> Unit)(p1)
    }
}
