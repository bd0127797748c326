package chat

import app.ui.theme.ColorPalette
import com.sylisec.omniiasec.R
import i2.d7_2
import j1.o1_2
import m2.r_2

/** Label of a dialog text button; [variant] selects the text, colour and weight. */
class DeleteDialogButton(val variant: Int) : (o1_2, r_2, Int) -> Unit {

    /**
     * Renders the label for variant; the rowScope argument is never read.
     */
    override fun invoke(rowScope: o1_2, composer: r_2, changed: Int) {
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 0x11) == 16 && composer.E()) {
            // Skipping needs bit 0x10 set and bit 0x01 clear. For example, changed = 0x10 gives 16
            // and may skip, while 0x11 gives 17 and always renders.
            composer.V()
            return
        }
        // Variants 0 and 4 share the close text, and 4 also passes ColorPalette.closeColor.
        // Variants 1 and 5 share colour and weight but differ in text.
        when (variant) {
            0 -> d7_2.b(
                s6.e_2.M(R.string.btn_close, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false,
                0, 0, null, composer, 0, 0, 131070
            )
            1 -> d7_2.b(
                s6.e_2.M(R.string.chat_delete_for_all, composer), null, ColorPalette.deleteColor, 0L, null,
                p4.s_2.U, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 196992, 0, 131034
            )
            // Variants 2 and 3 pass the same 0.7f factor, applied to different base colours.
            2 -> d7_2.b(
                s6.e_2.M(R.string.chat_delete_for_me, composer), null, h3.s_2.b(0.7f, ColorPalette.deleteColor),
                0L, null, p4.s_2.f, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 196992, 0, 131034
            )
            3 -> d7_2.b(
                s6.e_2.M(R.string.btn_cancel, composer), null, h3.s_2.b(0.7f, h3.s_2.c), 0L, null, p4.s_2.f,
                null, 0L, null, 0L, 0, false, 0, 0, null, composer, 196992, 0, 131034
            )
            4 -> d7_2.b(
                s6.e_2.M(R.string.btn_close, composer), null, ColorPalette.closeColor, 0L, null, null, null, 0L,
                null, 0L, 0, false, 0, 0, null, composer, 384, 0, 131066
            )
            // Variant 6 and every value outside 0..5 fall to the branch below, which renders
            // exactly like variant 3.
            5 -> d7_2.b(
                s6.e_2.M(R.string.btn_delete, composer), null, ColorPalette.deleteColor, 0L, null, p4.s_2.U,
                null, 0L, null, 0L, 0, false, 0, 0, null, composer, 196992, 0, 131034
            )
            else -> d7_2.b(
                s6.e_2.M(R.string.btn_cancel, composer), null, h3.s_2.b(0.7f, h3.s_2.c), 0L, null, p4.s_2.f,
                null, 0L, null, 0L, 0, false, 0, 0, null, composer, 196992, 0, 131034
            )
        }
    }

    /**
     * One shared instance per variant. Each holds only variant, so a single instance can serve
     * every dialog.
     */
    companion object {
        @JvmField val closeButton = DeleteDialogButton(0)
        @JvmField val deleteForAllButton = DeleteDialogButton(1)
        @JvmField val deleteForMeButton = DeleteDialogButton(2)
        @JvmField val cancelButton = DeleteDialogButton(3)
        @JvmField val closeOutlinedButton = DeleteDialogButton(4)
        @JvmField val deleteButton = DeleteDialogButton(5)
        @JvmField val cancelDefaultButton = DeleteDialogButton(6)
    }
}
