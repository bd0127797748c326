/*
 * Adapts a no-argument callback to a one-argument function and ignores p1. Kind 1 returns whatever
 * the callback returns. Every other kind runs the callback and returns Unit.
 */
package app.ui.panic

class KeyboardActionHandler(
    @JvmField val kind: Int,
    @JvmField val callback: Function0<Any?>,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                callback.invoke()
                return Unit
            }
            2 -> {
                callback.invoke()
                return Unit
            }
            1 -> return callback.invoke()
            3 -> {
                callback.invoke()
                return Unit
            }
            else -> {
                callback.invoke()
                return Unit
            }
        }
    }

}
