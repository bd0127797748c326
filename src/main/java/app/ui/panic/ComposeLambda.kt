/*
 * Supplies Compose content bodies as three-argument functions taking a scope, the Composer and a
 * changed-bits integer; kind picks which body runs and data carries its input. Kind 0 builds the
 * panic setting entry, kind 1 shows a call message tinted by a colour, and any other kind lays out
 * a typing indicator row. The active flag feeds all three: it picks the status text, is passed
 * into the call message, and gates the typing participants.
 */
package app.ui.panic

import app.calls.UiUtils
import app.chat2.CallMessageContent
import com.cyvofen.govchat.core.model.CallMessageData
import com.cyvofen.govchat.core.model.TypingParticipant
import com.sylisec.omniiasec.R
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.chat2.LayoutNodes
import app.chat2.composableValue
import ui.compose.runComposable

/**
 * The cast applied to data depends on kind: a Function0 click handler for 0, CallMessageData for
 * 1, and a List of TypingParticipant otherwise, so a mismatch fails with ClassCastException when
 * invoked.
 */
class ComposeLambda(
    private val active: Boolean,
    private val kind: Int,
    private val data: Any?
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * Fixes kind to 1, so instances built this way always render a call message.
     */
    constructor(data: CallMessageData, active: Boolean) : this(active, 1, data)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (kind) {
            0 -> {
                val scope = p1 as ColumnScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // Skips only when the composer allows it and bits 0x11 read 16, that is bit 4 set
                // and bit 0 clear; for example 16 can skip while 17 always recomposes.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val title = composableValue(composer) { stringResource(R.string.settings_section_panic) }
                    val textRes: Int
                    val groupKey: Int
                    if (active) {
                        textRes = R.string.panic_active
                        groupKey = 989942158
                    } else {
                        textRes = R.string.panic_inactive
                        groupKey = 989943536
                    }
                    val description = mh.b_2.i(composer, groupKey, textRes, composer, false)
                    val onClick = data as Function0<Unit>
                    // The same onClick serves as the entry's click handler and is also captured by
                    // the trailing PinVisibilityComposable.
                    i0.h_2.j(
                        title,
                        onClick,
                        null,
                        description,
                        composableValue(composer) { rememberComposableLambda(-434360436, true, PinVisibilityComposable(active, onClick, 0)) },
                        composer,
                        24576,
                        4
                    )
                }
            }
            1 -> {
                val stateColor = p1 as Color
                val composer = p2 as Composer
                var changed = (p3 as Number).toInt()
                // When bits 6 are unset, the colour is compared here: 4 marks it changed, 2
                // unchanged.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(stateColor)) 4 else 2)
                }
                // Worked through: incoming 16 with an unchanged colour becomes 18, which matches
                // and skips if allowed; a changed colour gives 20, masked to 16, so the message is
                // recomposed.
                if ((changed and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The bits are shifted up three and masked to 0x70, so 18 passes 16 and 20
                    // passes 32.
                    runComposable(composer, changed shl 3 and 0x70) { CallMessageContent(data as CallMessageData, stateColor, active) }
                }
            }
            else -> {
                val scope = p1 as AnimatedVisibilityScope
                val composer = p2 as Composer
                (p3 as Number).toInt()
                val vertical = 4f
                val modifier = Modifier.padding(start = 16.dp, top = vertical.dp, bottom = vertical.dp)
                val alignment = Alignment.CenterVertically
                val arrangement = Arrangement.spacedBy(8.dp)
                val participants = data as List<TypingParticipant>
                // Emits the row layout node that holds the typing indicators
                /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
                val measurePolicy = j1.l1_2.a(arrangement, alignment, composer, 54)
                val keyHash = composer.T.hashCode()
                val locals = composer.l()
                val materialized = a3.a_2.c(modifier, composer)
                val nodeFactory = a4.f_2.b
                // f0 here is matched by the final p(true), and each b0 below by a p(false) on
                // every path.
                composer.f0()
                if (composer.S) {
                    composer.k(nodeFactory)
                } else {
                    composer.p0()
                }
                m2.s_2.z(a4.f_2.e, measurePolicy, composer)
                m2.s_2.z(a4.f_2.d, locals, composer)
                m2.s_2.p(composer, keyHash, a4.f_2.f)
                m2.s_2.v(composer, a4.f_2.g)
                m2.s_2.z(a4.f_2.c, materialized, composer)
                */
                LayoutNodes.startNode(composer, LayoutNodes.row(arrangement, alignment, composer, 54), modifier)
                // This group opens even when active is false, so the group structure stays the
                // same in both states.
                composer.startReplaceGroup(-914714372)
                if (active) {
                    UiUtils.renderTypingParticipants(participants, composer, 0)
                }
                composer.endReplaceGroup()
                // An empty list has no recording participant, so it falls to the pulse dots; each
                // branch has its own group key.
                if (participants.any { it.isRecording }) {
                    composer.startReplaceGroup(1708836187)
                    UiUtils.renderMicIcon(0, composer)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(1708889662)
                    UiUtils.renderPulseDots(0L, 0f, composer, 0)
                    composer.endReplaceGroup()
                }
                // Closes the row node opened by startNode, after every group above has ended.
                composer.endNode()
            }
        }
    }
}
