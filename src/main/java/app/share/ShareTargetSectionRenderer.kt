/*
 * Draws the rows that frame a share-target lazy list, each as a Compose item content function
 * taking the item scope, the composer and the changed flags. Kinds 0 and 1 draw a section header
 * whose title is a contacts or a groups string resource. Any other kind draws the empty-state
 * message centred in a full-width padded box. The three shared instances in the companion hold the
 * only kinds that matter, so callers can reuse them.
 */
package app.share

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat2.LayoutNodes
import app.chat2.composableValue
import ui.compose.runComposable
import com.sylisec.omniiasec.R
import icons.IconSource
import app.ui.theme.ColorPalette

class ShareTargetSectionRenderer(
    @JvmField val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
        0 -> {
            val item = p1 as LazyItemScope
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            // Each kind skips its body only when the changed flags masked with 0x11 equal 16 and
            // the composer reports skipping. For example, 16 gives 16 and can skip, while 17 gives
            // 17 and always redraws.
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // The title is read through composableValue inside the current composer, so the
                // string resource follows the active configuration.
                IconSource.SectionHeader(composableValue(composer) { stringResource(R.string.share_target_section_contacts) }, composer, 0)
            }
            Unit
        }
        1 -> {
            val item = p1 as LazyItemScope
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                IconSource.SectionHeader(composableValue(composer) { stringResource(R.string.share_target_section_groups) }, composer, 0)
            }
            Unit
        }
        else -> {
            val item = p1 as LazyItemScope
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // fillMaxWidth comes before padding, so the 32 dp inset lies inside the full width
                // and is not added on top of it.
                val modifier = Modifier.fillMaxWidth(1.0f).padding(32.dp)
                /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                val measurePolicy = j1.p_2.d(a3.d_2.e, false)
                val compoundKeyHash = composer.T.hashCode()
                val localMap = composer.l()
                val materialized = a3.a_2.c(modifier, composer)
                val factory = a4.f_2.b
                // Emits a box node holding the empty-state text.
                composer.f0()
                if (composer.S) {
                    composer.k(factory)
                } else {
                    composer.p0()
                }
                m2.s_2.z(a4.f_2.e, measurePolicy, composer)
                m2.s_2.z(a4.f_2.d, localMap, composer)
                m2.s_2.p(composer, compoundKeyHash, a4.f_2.f)
                m2.s_2.v(composer, a4.f_2.g)
                m2.s_2.z(a4.f_2.c, materialized, composer)
                */
                LayoutNodes.startNode(composer, LayoutNodes.box(Alignment.Center, false), modifier)
                // The text is emitted between startNode and endNode, which makes it the box's only
                // child. endNode must follow, or the node stays open for later emissions.
                runComposable(
                    composer, 0, { Text(stringResource(R.string.share_target_empty), color = Color(ColorPalette.colorSlotG.toULong()), fontSize = 14.sp) },
                )
                composer.endNode()
            }
            Unit
        }
    }

    /**
     * These shared instances keep no state apart from kind, so a single copy of each can serve
     * every list.
     */
    companion object {
        @JvmField
        val CONTACTS_SECTION = ShareTargetSectionRenderer(0)

        @JvmField
        val GROUPS_SECTION = ShareTargetSectionRenderer(1)

        @JvmField
        val EMPTY_STATE = ShareTargetSectionRenderer(2)
    }
}
