/*
 * Acts as a property reference for isCtrlPressed, passing owner class, name and signature to its
 * base; get casts the argument to KeyEventWrapper and returns isCtrlPressed of its native event.
 */
package app.input

import keys.KeyEventChecks
import ui.input.KeyEventWrapper
import kotlin.jvm.internal.s_2

class IsCtrlPressedReference(owner: Class<*>, name: String, signature: String, flags: Int) :
    s_2(owner, name, signature, flags) {

    companion object {
        const val flag: Int = 0

        init {
            // Created once during class initialization and not kept
            IsCtrlPressedReference(
                KeyEventChecks::class.java,
                "isCtrlPressed",
                "isCtrlPressed-ZmokQxo(Landroid/view/KeyEvent;)Z",
                1
            )
        }
    }

    override fun get(p1: Any?): Any? {
        return (p1 as KeyEventWrapper).nativeEvent.isCtrlPressed
    }
}
