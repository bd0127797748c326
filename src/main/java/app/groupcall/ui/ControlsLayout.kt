package app.groupcall.ui

import app.chat2.ComposeUiHelpers
import com.sylisec.omniiasec.R
import app.ui.theme.ColorPalette
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cameraswitch
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.chat2.LayoutNodes
import app.chat2.composableValue

class ControlsLayout(
    val micActive: Boolean,
    val controls: ModerationControls?,
    val mainControl: MainRaiseControl?,
    val micEnabled: Boolean,
    val onToggleMic: () -> Unit,
    val speakerEnabled: Boolean,
    val onToggleSpeaker: () -> Unit,
    val onToggleVideo: () -> Unit,
    val onCameraSwitch: () -> Unit,
    val onHangUp: () -> Unit,
) : (Any?, Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val maxWidth = p1 as BoxWithConstraintsScope
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()
        // Adds whether maxWidth changed to the flags when the caller did not already say.
        val flags = if ((changed and 6) == 0) changed or (if (composer.changed(maxWidth)) 4 else 2) else changed
        if ((flags and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Number of buttons in the row
            val auto = 4 + (if (micActive) 1 else 0) + (if (controls != null || mainControl != null) 1 else 0)
            /* Library code inlined here (BoxWithConstraintsScope.maxWidth), not built (the library's own copy runs):
            val actual = maxWidth.a
            val availableWidth = maxWidth.b
            */
            // With six buttons: 52 * 6 + 16 * 5 = 392.
            val fullWidth = 52.0f * auto + 16.0f * (auto - 1)
            // Buttons and spacing shrink when the full row does not fit the available width
            /* Library code inlined here (BoxWithConstraintsScope.maxWidth, Dp.compareTo), not built (the library's own copy runs):
            val isCompact = x4.f_2.a(if (x4.a_2.d(availableWidth)) actual.L(x4.a_2.h(availableWidth)).toFloat() else Float.POSITIVE_INFINITY, fullWidth) < 0
            */
            val isCompact = maxWidth.maxWidth < fullWidth.dp
            // In compact mode six buttons take 46 * 6 + 10 * 5 = 326. The fit is not checked
            // again.
            val dp1 = if (isCompact) 46.0f else 52.0f

            /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
            val rowPolicy = j1.l1_2.a(j1.i.g(if (isCompact) 10.0f else 16.0f), a3.d_2.X, composer, 48)
            val compositeKeyHash = composer.T.hashCode()
            val localMap = composer.l()
            val modifier = a3.a_2.c(a3.p_2.a, composer)
            val factory = a4.f_2.b
            // Opens the row node, which is closed by p(true) at the end. Buttons appear in the
            // order they are emitted below.
            composer.f0()
            if (composer.S) {
                composer.k(factory)
            } else {
                composer.p0()
            }
            m2.s_2.z(a4.f_2.e, rowPolicy, composer)
            m2.s_2.z(a4.f_2.d, localMap, composer)
            m2.s_2.p(composer, compositeKeyHash, a4.f_2.f)
            m2.s_2.v(composer, a4.f_2.g)
            m2.s_2.z(a4.f_2.c, modifier, composer)
            */
            LayoutNodes.startNode(composer, LayoutNodes.row(Arrangement.spacedBy(if (isCompact) 10.dp else 16.dp), Alignment.CenterVertically, composer, 48), Modifier)

            // Switch microphone
            val painter1 = composableValue(composer) { painterResource(if (micEnabled) R.drawable.microphone else R.drawable.stateoff_microphone) }
            ComposeUiHelpers.SwitchRow(painter1, dp1, onToggleMic, composer, 8)

            // Switch speaker
            val painter2 = composableValue(composer) { painterResource(if (speakerEnabled) R.drawable.speaker else R.drawable.stateoff_speaker) }
            ComposeUiHelpers.SwitchRow(painter2, dp1, onToggleSpeaker, composer, 8)

            // Switch video
            val painterVideo = composableValue(composer) { painterResource(R.drawable.video) }
            // The video button highlight follows micActive, the same flag that shows the camera
            // switch.
            val containerColor = if (micActive) ColorPalette.colorSlotF else ColorPalette.colorSlotC
            val contentColor = if (micActive) ColorPalette.colorSlotB else Color.White.value.toLong()
            ComposeUiHelpers.ColoredIconButton(painterVideo, dp1, onToggleVideo, containerColor, contentColor, null, null, composer, 8, 96)

            // Switch camera (front/back)
            composer.startReplaceGroup(1397875419)
            if (micActive) {
                /* Library code inlined here (the material-icons getter Icons.Filled.Cameraswitch), not built (the library's own copy runs):
                // The vector is built once and cached in s6.e_2.c. Later compositions reuse it.
                val icon = s6.e_2.c ?: run {
                    val builder = n3.e_2("Filled.Cameraswitch", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val black = h3.s_2.b
                    val fill = h3.p0_2(black)
                    val path = ga.k()
                    path.h(16.0f, 7.0f)
                    path.e(-1.0f)
                    path.g(-1.0f, -1.0f)
                    path.e(-4.0f)
                    path.f(9.0f, 7.0f)
                    path.d(8.0f)
                    path.b(6.9f, 7.0f, 6.0f, 7.9f, 6.0f, 9.0f)
                    path.m(6.0f)
                    path.c(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                    path.e(8.0f)
                    path.c(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                    path.l(9.0f)
                    path.b(18.0f, 7.9f, 17.1f, 7.0f, 16.0f, 7.0f)
                    path.a()
                    path.h(12.0f, 14.0f)
                    path.c(-1.1f, 0.0f, -2.0f, -0.9f, -2.0f, -2.0f)
                    path.c(0.0f, -1.1f, 0.9f, -2.0f, 2.0f, -2.0f)
                    path.k(2.0f, 0.9f, 2.0f, 2.0f)
                    path.b(14.0f, 13.1f, 13.1f, 14.0f, 12.0f, 14.0f)
                    path.a()
                    n3.e_2.a(builder, path.a, fill)

                    val close = n3.j_2.c
                    val s8 = ArrayList<Any>(32).apply {
                        add(n3.n(8.57f, 0.51f)); add(n3.u_2(4.48f, 4.48f)); add(n3.a0_2(2.04f))
                        add(n3.s_2(4.72f, 0.47f, 8.48f, 4.23f, 8.95f, 8.95f))
                        add(n3.s_2(0.0f, 0.0f, 2.0f, 0.0f, 2.0f, 0.0f))
                        add(n3.k(23.34f, 3.02f, 15.49f, -1.59f, 8.57f, 0.51f))
                        add(close)
                    }
                    n3.e_2.a(builder, s8, h3.p0_2(black))
                    val s9 = ArrayList<Any>(32).apply {
                        add(n3.n(10.95f, 21.96f)); add(n3.k(6.23f, 21.49f, 2.47f, 17.73f, 2.0f, 13.01f))
                        add(n3.s_2(0.0f, 0.0f, -2.0f, 0.0f, -2.0f, 0.0f))
                        add(n3.s_2(0.66f, 7.97f, 8.51f, 12.58f, 15.43f, 10.48f))
                        add(n3.u_2(-4.48f, -4.48f)); add(n3.a0_2(21.96f)); add(close)
                    }
                    n3.e_2.a(builder, s9, h3.p0_2(black))
                    builder.b()
                }.also {
                    s6.e_2.c = it
                }
                */
                val icon = Icons.Filled.Cameraswitch
                val painter = composableValue(composer) { rememberVectorPainter(icon) }
                ComposeUiHelpers.ColoredIconButton(painter, dp1, onCameraSwitch, ColorPalette.colorSlotC, Color.White.value.toLong(), null, null, composer, 27656, 96)
            }
            composer.endReplaceGroup()

            // Moderation controls or raised-hand control
            when {
                controls != null -> {
                    composer.startReplaceGroup(1397890882)
                    ComposeUiHelpers.SpeakerToggleRow(controls, dp1, composer, 0)
                    composer.endReplaceGroup()
                }
                mainControl != null -> {
                    composer.startReplaceGroup(1397893078)
                    ComposeUiHelpers.MainLeverSection(mainControl, dp1, composer, 0)
                    composer.endReplaceGroup()
                }
                else -> {
                    // An empty group keeps the slot structure the same when neither control is
                    // present.
                    composer.startReplaceGroup(385049412)
                    composer.endReplaceGroup()
                }
            }

            // Hang up
            ComposeUiHelpers.SwitchRow(composableValue(composer) { painterResource(R.drawable.appel_raccroche) }, dp1, onHangUp, composer, 8)
            // Closes the row node opened by f0 above.
            composer.endNode()
        }
        return Unit
    }
}
