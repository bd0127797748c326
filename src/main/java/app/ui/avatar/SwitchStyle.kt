@file:JvmName("SwitchStyle")

package app.ui.avatar

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.ui.Modifier as s_2
import app.chat2.LayoutNodes
import androidx.compose.runtime.cache
import app.chat2.composableValue
import androidx.compose.ui.graphics.Shape as j0_2
import androidx.compose.ui.graphics.RectangleShape
import app.ui.theme.ColorPalette
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ScopeUpdateScope as r1_2
import androidx.compose.runtime.Composer as r_2
import androidx.compose.runtime.State as v2_2
import androidx.compose.ui.layout.MeasurePolicy as n0_2
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ui.compose.runComposable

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
    modifier: s_2?,
    composer: r_2,
    changed: Int
) {
    composer.startRestartGroup(1674771474)
    // checked contributes 4 when changed and 2 when the same. onCheckedChange contributes 32 or
    // 16, and 0x180 is always set.
    val dirty = (if (composer.changed(checked)) 4 else 2) or changed or
        (if (composer.changed(onCheckedChange)) 32 else 16) or 0x180
    val usedModifier: s_2?
    // Skip recomposition when neither input changed
    if ((dirty and 0x93) == 146 && composer.skipping) {
        composer.skipToGroupEnd()
        usedModifier = modifier
    } else {
        // All three animations share the same r(200, 0, null, 6) spec, so colors and knob position
        // move in step.
        val trackColor: v2_2<Color> = composableValue(composer) { animateColorAsState(
            Color((if (checked) ColorPalette.colorSlotF else ColorPalette.colorSlotA).toULong()),
            tween(200),
            "trackColor")
        }
        val knobColor: v2_2<Color> = composableValue(composer) { animateColorAsState(
            Color((if (checked) ColorPalette.colorSlotB else ColorPalette.colorSlotF).toULong()),
            tween(200),
            "knobColor")
        }
        val knobOffset: v2_2<Dp> = composableValue(composer) { animateDpAsState(
            androidx.compose.ui.unit.Dp(if (checked) trackWidth - knobSize - knobPadding else knobPadding),
            tween(200),
            "knobOffset")
        }
        usedModifier = modifier ?: s_2
        val sizedModifier: s_2 = (modifier ?: s_2).size(trackWidth.dp, trackHeight.dp)
        val shape: RoundedCornerShape = CircleShape
        val clippedModifier: s_2 = sizedModifier.clip(shape)
        val trackColorValue: Long = trackColor.value.value.toLong()
        val fillMode: j0_2 = RectangleShape
        val backgroundModifier: s_2 = clippedModifier.background(Color(trackColorValue.toULong()), fillMode)

        // Remembered click handler, recreated when the inputs change
        composer.startReplaceGroup(69289592)
        // The handler captures both inputs, so it is rebuilt when either was flagged changed (4 or
        // 32) or the stored slot holds m_2.a.
        val invalid = (dirty and 0x70) == 32 || (dirty and 0xe) == 4
        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
        var onClick: Any? = composer.P()
        if (invalid || onClick === m_2.a) {
            onClick = { onCheckedChange(!checked) }
            composer.m0(onClick)
        }
        */
        val onClick = composer.cache(invalid) { { onCheckedChange(!checked) } }
        @Suppress("UNCHECKED_CAST")
        val clickHandler = onClick as () -> Unit
        composer.endReplaceGroup()
        val trackModifier: s_2 = backgroundModifier.clickable(onClick = clickHandler)

        // Track box holding the knob
        /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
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
        */
        LayoutNodes.startNode(composer, LayoutNodes.box(Alignment.CenterStart, false), trackModifier)
        // The knob is offset by the animated knobOffset, sized knobSize, clipped to the track's
        // shape and filled with the animated knobColor.
        runComposable(composer, 0) { Box(
            s_2.offset(x = knobOffset.value).size(knobSize.dp).clip(shape).background(
                knobColor.value,
                fillMode
            )
        ) }
        /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
        composer.p(true)
        */
        composer.endNode()
    }
    val scope: r1_2? = composer.endRestartGroup()
    if (scope != null) {
        // This re-runs the function with the same arguments, with the lowest bit of changed set.
        scope.updateScope { nextComposer: r_2, _: Int ->
            toggleSwitch(checked, onCheckedChange, usedModifier, nextComposer, changed or 1)
        }
    }
}
