/*
 * Emits one layout node holding a text label in a rounded, shadowed pill and, below it, a canvas
 * drawn through a CallEventSource built from color. Only the second argument is used, as the
 * composer; f0 opens the node and p(true) closes it before returning Unit.
 */
package app.groupcall.ui

import app.chat2.GroupComposables
import dispatch.CallEventSource
import app.ui.theme.ColorPalette

class AnimatedTextButton(val label: String?, val color: Long) : (Any?, Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val composer = p2 as m2.r_2
        val columnPolicy = j1.v_2.a(j1.i.c, a3.d_2.a0, composer, 48)
        val compositeKeyHash = composer.T.hashCode()
        val localMap = composer.l()
        val modifierCompanion = a3.p_2.a
        val modifier = a3.a_2.c(modifierCompanion, composer)
        val factory = a4.f_2.b
        // With composer.S set, the node is created from factory by k; otherwise p0 runs. The
        // setters that follow run in both cases.
        composer.f0()
        if (composer.S) {
            composer.k(factory)
        } else {
            composer.p0()
        }
        m2.s_2.z(a4.f_2.e, columnPolicy, composer)
        m2.s_2.z(a4.f_2.d, localMap, composer)
        m2.s_2.p(composer, compositeKeyHash, a4.f_2.f)
        m2.s_2.v(composer, a4.f_2.g)
        m2.s_2.z(a4.f_2.c, modifier, composer)

        // Label in a rounded, shadowed pill
        val radius = 50.0f
        // All four corners share the radius of 50, and the shadow and the background each get
        // their own shape.
        val rounded50 = q1.c_2(radius)
        val shadowed = e3.f_2.i(modifierCompanion, 6f, q1.d_2(rounded50, rounded50, rounded50, rounded50))
        val rounded50Background = q1.c_2(radius)
        val pill = d1.o_2.g(
            shadowed,
            ColorPalette.colorSlotF,
            q1.d_2(rounded50Background, rounded50Background, rounded50Background, rounded50Background)
        )
        val verticalPadding = 7.0f
        // A null label shows as an empty string.
        i2.d7_2.b(
            label ?: "",
            j1.q1_2.o(j1.c_2.u(pill, 16f, verticalPadding), 260f),
            ColorPalette.colorSlotB,
            GroupComposables.toSp(13),
            null,
            p4.s_2.s,
            null, 0L, null, 0L, 2, false, 1, 0, null, composer, 200064, 3120, 120784
        )

        // Canvas below the label, drawn with the given color
        val canvasMod = j1.q1_2.k(modifierCompanion, 14f, verticalPadding)
        composer.b0(-1011744330)
        var remembered = composer.P()
        if (remembered === m2.m_2.a) {
            // This object is built only when P() returns m2.m_2.a and is then stored by m0, so
            // later runs reuse it. b0 and p(false) bracket this group.
            remembered = CallEventSource(color, 6)
            composer.m0(remembered)
        }
        @Suppress("UNCHECKED_CAST")
        val onDraw = remembered as (Any?) -> Unit
        composer.p(false)
        d1.o_2.b(canvasMod, onDraw, composer, 54)
        composer.p(true)
        return Unit
    }
}
