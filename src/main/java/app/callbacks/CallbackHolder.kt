package app.callbacks

/** Holds an optional callback; Dispatcher kind 9 runs it when one is set. */
class CallbackHolder(
    @JvmField var callback: (() -> Unit)? = null
)
