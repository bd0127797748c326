package app.groupcall.ui

import call.CallManager
import app.chat2.ComposeUiHelpers
import com.sylisec.omniiasec.R
import app.ui.theme.ColorPalette
import app.chat.ui.BooleanStateAction

class ModMenuButton(val buttonSize: Float, val activeState: m2.y0_2<Boolean>) : (Any?, Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val composer = p2 as m2.r_2
        val changed = (p3 as Number).toInt()
        if ((changed and 0x11) == 16 && composer.E()) {
            composer.V()
        } else {
            val painter = n3.b_2.d(CallManager.modMenuIcon(), composer)
            // Click handler remembered across recompositions
            composer.b0(57473216)
            var remembered = composer.P()
            // The slot holds the empty marker only on first composition.
            if (remembered === m2.m_2.a) {
                remembered = BooleanStateAction(activeState, 21)
                composer.m0(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = remembered as () -> Unit
            // Closes the group opened just above; the open and close must stay paired.
            composer.p(false)
            // Both colors follow activeState, so the button looks active while the state is true.
            val containerColor = if (activeState.value) ColorPalette.colorSlotF else ColorPalette.colorSlotC
            val contentColor = if (activeState.value) ColorPalette.colorSlotB else h3.s_2.c
            ComposeUiHelpers.ColoredIconButton(
                painter, buttonSize, onClick, containerColor, contentColor,
                s6.e_2.M(R.string.gc_mod_menu, composer), null, composer, 392, 64
            )
        }
        return Unit
    }
}
