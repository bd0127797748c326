/*
 * Shows the number of raised hands from ModerationControls.mainsLevees in a material3 Badge. One
 * class plays two roles, chosen by kind. A non-zero kind emits the Badge, whose content is another
 * ModerationBadge with kind 0, and kind 0 emits the count text. The private badge helper turns
 * packed Long colors and a nullable modifier into the material3 call.
 */
package app.groupcall.ui

import app.chat2.GroupComposables
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Badge
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import app.chat2.composableValue
import app.storage.storageText
import ui.compose.runComposable
import app.ui.theme.ColorPalette
import ui.compose.composableAs

class ModerationBadge(val controls: ModerationControls, val kind: Int) : (Any?, Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()
        if (kind != 0) {
            // Badged box content: the badge is only shown while hands are raised
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else if (controls.mainsLevees > 0) {
                badge(
                    null,
                    ColorPalette.colorSlotM,
                    ColorPalette.colorSlotB,
                    composableValue(composer) { rememberComposableLambda(-198820066, true, ModerationBadge(controls, 0)) },
                    composer,
                    3504
                )
            }
        } else {
            // Badge content: number of raised hands, capped at "9+"
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // For example, 3 gives "3", 9 gives "9" and 12 gives "9+".
                val countText = if (controls.mainsLevees > 9) "9+" else controls.mainsLevees.toString()
                storageText(
                    countText, null, 0L, GroupComposables.toSp(11), null, FontWeight.Bold, null, 0L, null, 0L, 0, false, 0, 0,
                    null, composer, 199680, 0, 131030
                )
            }
        }
        return Unit
    }
}

/** material3 Badge with an explicit composer, the colors packed (Color.value); a null modifier is Modifier. */
@Suppress("UNCHECKED_CAST")
private fun badge(modifier: Modifier?, containerColor: Long, contentColor: Long, content: Any, composer: Composer, changed: Int) =
    runComposable(composer, 0) {
        // Color(ULong) treats each Long as packed color bits rather than as an ARGB integer.
        Badge(modifier ?: Modifier, Color(containerColor.toULong()), Color(contentColor.toULong()), composableAs<@Composable RowScope.() -> Unit>(content))
    }
