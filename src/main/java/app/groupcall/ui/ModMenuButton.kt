/*
 * Draws the moderation-menu icon button. It uses colorSlotF with colorSlotB content while
 * activeState is true, and colorSlotC with white content otherwise. The second argument must be
 * the Composer and the third a Number of change flags.
 */
package app.groupcall.ui

import call.CallManager
import app.chat2.ComposeUiHelpers
import com.sylisec.omniiasec.R
import app.ui.theme.ColorPalette
import app.chat.ui.BooleanStateAction
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.cache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import app.chat2.composableValue

class ModMenuButton(val buttonSize: Float, val activeState: MutableState<Boolean>) : (Any?, Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()
        // The body is skipped when changed has bit 16 set and bit 1 clear and the composer allows
        // skipping. For example, 16 skips, while 17 or 0 recompose.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val painter = composableValue(composer) { rememberVectorPainter(CallManager.modMenuIcon()) }
            // Click handler remembered across recompositions
            composer.startReplaceGroup(57473216)
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            var remembered = composer.P()
            // The slot holds the empty marker only on first composition.
            if (remembered === m2.m_2.a) {
                remembered = BooleanStateAction(activeState, 21)
                composer.m0(remembered)
            }
            */
            val remembered = composer.cache(false) { BooleanStateAction(activeState, 21) }
            @Suppress("UNCHECKED_CAST")
            val onClick = remembered as () -> Unit
            composer.endReplaceGroup()
            // Reading activeState.value here means a change to it recomposes this button with the
            // other colors.
            val containerColor = if (activeState.value) ColorPalette.colorSlotF else ColorPalette.colorSlotC
            val contentColor = if (activeState.value) ColorPalette.colorSlotB else Color.White.value.toLong()
            ComposeUiHelpers.ColoredIconButton(
                painter, buttonSize, onClick, containerColor, contentColor,
                composableValue(composer) { stringResource(R.string.gc_mod_menu) }, null, composer, 392, 64
            )
        }
        return Unit
    }
}
