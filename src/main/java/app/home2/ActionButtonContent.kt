package app.home2

import a3.p_2

import com.sylisec.omniiasec.R

import i2.d7_2
import i2.g2

import j1.o1_2
import j1.q1_2

import m2.r_2

import app.ui.theme.AppColors
import app.ui.theme.Dimens
import theme.Spacing

/**
 * kind 0 draws the delete content; every other value, not only 1, draws the cancel content.
 */
class ActionButtonContent(val kind: Int) : Function3<Any?, Any?, Any?, Any?> {

    companion object {
        val deleteButton = ActionButtonContent(0)
        val cancelButton = ActionButtonContent(1)
    }

    override fun invoke(a: Any?, b: Any?, c: Any?): Any {
        return when (kind) {
            0 -> {
                val buttonScope = a as o1_2
                val composer = b as r_2
                val flags = (c as Number).toInt()
                // Nothing changed and the composer may skip this group
                if ((flags and 0x11) == 16 && composer.E()) {
                    composer.V()
                } else {
                    // Delete content is drawn in this order: the icon at Dimens.iconSize, a spacer
                    // of Spacing.iconLabelGap, then the label.
                    val icon = jd.b_2.y()
                    val iconSize = Dimens.iconSize
                    val modifier = p_2.a
                    g2.b(icon, null, q1_2.j(modifier, iconSize), 0L, composer, 432, 8)
                    j1.c_2.e(q1_2.n(modifier, Spacing.iconLabelGap), composer)
                    d7_2.b(
                        s6.e_2.M(R.string.btn_delete, composer),
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0,
                        0,
                        131070
                    )
                }
                // Both branches return Unit whether they skipped or drew.
                Unit
            }
            else -> {
                val buttonScope = a as o1_2
                val composer = b as r_2
                val flags = (c as Number).toInt()
                // Same skip test as the delete branch: bit 0x10 set and bit 0x01 clear. For
                // example, flags 16 may skip but 17 and 0 always draw.
                if ((flags and 0x11) == 16 && composer.E()) {
                    composer.V()
                } else {
                    // Cancel content is a label only, tinted with AppColors.cancelText, where the
                    // delete label passes 0L in the same slot.
                    val textColor = AppColors.cancelText
                    d7_2.b(
                        s6.e_2.M(R.string.btn_cancel, composer),
                        null,
                        textColor,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        384,
                        0,
                        131066
                    )
                }
                Unit
            }
        }
    }
}
