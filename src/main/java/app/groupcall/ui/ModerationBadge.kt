package app.groupcall.ui

import app.chat2.GroupComposables
import app.ui.theme.ColorPalette

/**
 * With kind other than 0 it draws the badged box and passes a copy with kind 0 as the badge
 * content, so one class serves both levels.
 */
class ModerationBadge(val controls: ModerationControls, val kind: Int) : (Any?, Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val composer = p2 as m2.r_2
        val changed = (p3 as Number).toInt()
        if (kind != 0) {
            // Badged box content: the badge is only shown while hands are raised
            if ((changed and 0x11) == 16 && composer.E()) {
                composer.V()
            } else if (controls.mainsLevees > 0) {
                i2.c0.a(
                    null,
                    ColorPalette.colorSlotM,
                    ColorPalette.colorSlotB,
                    u2.j_2.c(-198820066, ModerationBadge(controls, 0), composer),
                    composer,
                    3504
                )
            }
        } else {
            // Badge content: number of raised hands, capped at "9+"
            if ((changed and 0x11) == 16 && composer.E()) {
                composer.V()
            } else {
                // Ten or more raised hands show "9+", so the text never exceeds two characters.
                val countText = if (controls.mainsLevees > 9) "9+" else controls.mainsLevees.toString()
                i2.d7_2.b(
                    countText, null, 0L, GroupComposables.toSp(11), null, p4.s_2.U, null, 0L, null, 0L, 0, false, 0, 0,
                    null, composer, 199680, 0, 131030
                )
            }
        }
        return Unit
    }
}
