@file:JvmName("SwitchStyle")

package app.ui.avatar

import app.callbacks.l1_2
import a3.p_2
import a3.s_2
import app.compose.c0
import app.service.o_2
import h3.j0_2
import h3.z_2
import app.ui.theme.ColorPalette
import j1.q1_2
import m2.m1_2
import m2.m_2
import m2.r1_2
import m2.r_2
import m2.v2_2
import y3.n0_2

/**
 * Knob travel derives from these. Checked offset is 52 - 24 - 4 = 24 and unchecked is 4, so the
 * knob stays 4 from either end of the track.
 */
val trackWidth = 52f
val trackHeight = 32f
val knobSize = 24f
val knobPadding = 4f

fun toggleSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: s_2,
    composer: r_2,
    changed: Int
) {
    composer.d0(1674771474)
    // checked contributes 4 when changed and 2 when the same. onCheckedChange contributes 32 or
    // 16, and 0x180 is always set.
    val dirty = (if (composer.g(checked)) 4 else 2) or changed or
        (if (composer.h(onCheckedChange)) 32 else 16) or 0x180
    val usedModifier: s_2
    // Skip recomposition when neither input changed
    if ((dirty and 0x93) == 146 && composer.E()) {
        composer.V()
        usedModifier = modifier
    } else {
        // All three animations share the same r(200, 0, null, 6) spec, so colors and knob position
        // move in step.
        val trackColor: v2_2 = l1_2.a(
            if (checked) ColorPalette.colorSlotF else ColorPalette.colorSlotA,
            b1.e_2.r(200, 0, null, 6),
            "trackColor",
            composer,
            432,
            8
        )
        val knobColor: v2_2 = l1_2.a(
            if (checked) ColorPalette.colorSlotB else ColorPalette.colorSlotF,
            b1.e_2.r(200, 0, null, 6),
            "knobColor",
            composer,
            432,
            8
        )
        val knobOffset: v2_2 = b1.h_2.a(
            if (checked) trackWidth - knobSize - knobPadding else knobPadding,
            b1.e_2.r(200, 0, null, 6),
            "knobOffset",
            composer,
            432,
            8
        )
        usedModifier = p_2.a
        val sizedModifier: s_2 = q1_2.k(usedModifier, trackWidth, trackHeight)
        val shape: q1.d_2 = q1.e_2.a
        val clippedModifier: s_2 = e3.f_2.b(sizedModifier, shape)
        val trackColorValue: Long = (trackColor.value as h3.s_2).a
        val fillMode: j0_2 = z_2.b
        val backgroundModifier: s_2 = o_2.g(clippedModifier, trackColorValue, fillMode)

        // Remembered click handler, recreated when the inputs change
        composer.b0(69289592)
        // The handler captures both inputs, so it is rebuilt when either was flagged changed (4 or
        // 32) or the stored slot holds m_2.a.
        val invalid = (dirty and 0x70) == 32 || (dirty and 0xe) == 4
        var onClick: Any? = composer.P()
        if (invalid || onClick === m_2.a) {
            onClick = { onCheckedChange(!checked) }
            composer.m0(onClick)
        }
        @Suppress("UNCHECKED_CAST")
        val clickHandler = onClick as () -> Unit
        composer.p(false)
        val trackModifier: s_2 = o_2.k(backgroundModifier, false, null, null, clickHandler, 15)

        // Track box holding the knob
        val measurePolicy: n0_2 = j1.p_2.d(a3.d_2.d, false)
        val compositeKeyHash = composer.T.hashCode()
        val localMap: m1_2 = composer.l()
        val materializedModifier: s_2 = a3.a_2.c(trackModifier, composer)
        val constructor: c0 = a4.f_2.b
        composer.f0()
        if (composer.S) {
            composer.k(constructor)
        } else {
            composer.p0()
        }
        m2.s_2.z(a4.f_2.e, measurePolicy, composer)
        m2.s_2.z(a4.f_2.d, localMap, composer)
        m2.s_2.p(composer, compositeKeyHash, a4.f_2.f)
        m2.s_2.v(composer, a4.f_2.g)
        m2.s_2.z(a4.f_2.c, materializedModifier, composer)
        // The knob is offset by the animated knobOffset, sized knobSize, clipped to the track's
        // shape and filled with the animated knobColor.
        j1.p_2.a(
            o_2.g(
                e3.f_2.b(q1_2.j(j1.c_2.q((knobOffset.value as x4.f_2).a), knobSize), shape),
                (knobColor.value as h3.s_2).a,
                fillMode
            ),
            composer,
            0
        )
        composer.p(true)
    }
    val scope: r1_2? = composer.t()
    if (scope != null) {
        // This re-runs the function with the same arguments, with the lowest bit of changed set.
        scope.d = { nextComposer: r_2, _: Int ->
            toggleSwitch(checked, onCheckedChange, usedModifier, nextComposer, changed or 1)
        }
    }
}
