/*
 * Several two-argument callbacks are packed into one class, and kind picks which call invoke makes
 * with the stored target and flag. For kinds 0, 2, 3 and all other values, invoke casts the first
 * argument to a composer and returns Unit. Kind 1 passes both arguments to a coroutine-context
 * helper and returns its result.
 */
package app.ui.panic

import app.calls.ChatScreens
import app.calls.GroupCallUi
import app.input.InputHelpers
import app.obratro.ObraTroKt
import kotlinx.coroutines.CoroutineContextKt

class SwitchedLambda private constructor(
    private val kind: Int,
    private val target: Any?,
    private val flag: Boolean
) : Function2<Any?, Any?, Any?> {

    /**
     * The changed argument is dropped; only kind, target and flag are kept.
     */
    constructor(target: Any?, flag: Boolean, changed: Int, kind: Int) : this(kind, target, flag)

    /**
     * Always kind 1, the branch that casts target to an ObjectRef.
     */
    constructor(target: kotlin.jvm.internal.Ref.ObjectRef<*>, flag: Boolean) : this(1, target, flag)

    /**
     * Same as the first constructor, with flag and target in swapped order.
     */
    constructor(flag: Boolean, target: Any?, changed: Int, kind: Int) : this(kind, target, flag)

    override fun invoke(first: Any?, second: Any?): Any? {
        return when (kind) {
            0 -> {
                val text = target as String
                val composer = first as m2.r_2
                val flags = m2.s_2.C(49)
                ObraTroKt.LinkedDeviceLabel(text, flag, composer, flags)
                Unit
            }
            1 -> {
                val contextRef = target as kotlin.jvm.internal.Ref.ObjectRef<*>
                CoroutineContextKt.a(contextRef, flag, first as kotlin.coroutines.CoroutineContext, second as kotlin.coroutines.CoroutineContext.Element)
            }
            2 -> {
                val content = target as c2.j1_2
                val composer = first as m2.r_2
                val flags = m2.s_2.C(1)
                InputHelpers.InputContent(content, flag, composer, flags)
                Unit
            }
            3 -> {
                val modifier = target as a3.s_2
                val composer = first as m2.r_2
                val flags = m2.s_2.C(1)
                GroupCallUi.GroupCallIndicator(flag, modifier, composer, flags)
                Unit
            }
            else -> {
                // Any kind other than 0 to 3 lands here, including negative values.
                val content = target as Function2<*, *, *>
                val composer = first as m2.r_2
                val flags = m2.s_2.C(1)
                ChatScreens.ScreenContainer(flag, content, composer, flags)
                Unit
            }
        }
    }
}
