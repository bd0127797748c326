/*
 * Supplies Compose slot bodies for the authentication dialogs by choosing one of sixteen private
 * drawing functions by [kind]. invoke casts its three untyped arguments to a scope, the Composer
 * and an Int, then calls the chosen function, which either skips or draws. Button-label kinds emit
 * one explicitAlignedText whose text comes from a string resource through composableValue. The
 * info kinds 9, 12, 13 and 14 run inside runComposable and emit two BulletList calls, one for pros
 * and one for cons. The companion object holds one ready instance per kind.
 */
package app.auth.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.chat2.GroupComposables
import app.chat2.composableValue
import app.chat2.explicitAlignedText
import app.ui.theme.ColorPalette
import com.sylisec.omniiasec.R
import androidx.compose.foundation.layout.ColumnScope as y_2
import androidx.compose.foundation.layout.RowScope as o1_2
import androidx.compose.runtime.Composer as r_2
import ui.compose.runComposable

/** Composable slot contents selected by [kind]: button labels and info-dialog pros/cons lists. */
class AuthDialogSlots(@JvmField val kind: Int) : (Any?, Any?, Any?) -> Any? {
    /**
     * Label kinds cast scope to RowScope, and kinds 9, 12, 13 and 14 cast it to ColumnScope, so
     * passing the other scope type throws ClassCastException. orN may be any Number and is
     * truncated by toInt. Any kind outside 0 to 14, not only 15, falls to understoodLabel.
     */
    override fun invoke(scope: Any?, c: Any?, orN: Any?): Any? {
        return when (kind) {
            0 -> retryLabel(scope as o1_2, c as r_2, (orN as Number).toInt())
            1 -> otherMethodLabel(scope as o1_2, c as r_2, (orN as Number).toInt())
            2 -> forgotPasswordLabel(scope as o1_2, c as r_2, (orN as Number).toInt())
            3 -> continueLabel(scope as o1_2, c as r_2, (orN as Number).toInt())
            4 -> keepPasswordLabel(scope as o1_2, c as r_2, (orN as Number).toInt())
            5 -> secondContinueLabel(scope as o1_2, c as r_2, (orN as Number).toInt())
            6 -> secondKeepPasswordLabel(scope as o1_2, c as r_2, (orN as Number).toInt())
            7 -> thirdKeepPasswordLabel(scope as o1_2, c as r_2, (orN as Number).toInt())
            8 -> usePasswordLabel(scope as o1_2, c as r_2, (orN as Number).toInt())
            9 -> yubiKeyInfoContent(scope as y_2, c as r_2, (orN as Number).toInt())
            10 -> cancelLabel(scope as o1_2, c as r_2, (orN as Number).toInt())
            11 -> confirmLabel(scope as o1_2, c as r_2, (orN as Number).toInt())
            12 -> passwordInfoContent(scope as y_2, c as r_2, (orN as Number).toInt())
            13 -> shortYubiKeyInfoContent(scope as y_2, c as r_2, (orN as Number).toInt())
            14 -> shortPasswordInfoContent(scope as y_2, c as r_2, (orN as Number).toInt())
            else -> understoodLabel(scope as o1_2, c as r_2, (orN as Number).toInt())
        }
    }

    /**
     * Passes 0L for both color and size and sets no weight. The other labels put ColorPalette
     * colors, 13 or 14 sp sizes or FontWeight values in those positions.
     */
    private fun retryLabel(scope: o1_2, c: r_2, orN: Int): Unit {
        // (orN and 0x11) == 16 holds only when bit 4 is set and bit 0 is clear: 16 and 18 pass, 17
        // and 1 do not. Together with c.skipping this is the same skip test that SecurityOptionCard
        // documents, and every slot in this class repeats it before drawing.
        if ((orN and 0x11) == 16 && c.skipping) {
            c.skipToGroupEnd()
        } else {
            explicitAlignedText(
                composableValue(c) { stringResource(R.string.btn_retry) }, null, 0L, 0L, null, null, null, 0L, 0, 0L, 0, false,
                0, 0, null, c, 0, 0, 131070,
            )
        }
    }

    /**
     * This is the only label drawn in colorSlotF at 13 sp. forgotPasswordLabel and the
     * keep-password and use-password labels share colorSlotG at 13 sp, so the two groups differ
     * only by color.
     */
    private fun otherMethodLabel(scope: o1_2, c: r_2, orN: Int): Unit {
        if ((orN and 0x11) == 16 && c.skipping) {
            c.skipToGroupEnd()
        } else {
            explicitAlignedText(
                composableValue(c) { stringResource(R.string.auth_use_other_method) }, null, ColorPalette.colorSlotF, GroupComposables.toSp(13), null, null,
                null, 0L, 0, 0L, 0, false, 0, 0, null, c, 3456, 0, 131058,
            )
        }
    }

    /**
     * The arguments match keepPasswordLabel and usePasswordLabel except for the string resource,
     * including the trailing 3456, 0 and 131058. Labels with the same style arguments pass the
     * same trailing Ints, so keep them in step when adding or removing a style argument.
     */
    private fun forgotPasswordLabel(scope: o1_2, c: r_2, orN: Int): Unit {
        if ((orN and 0x11) == 16 && c.skipping) {
            c.skipToGroupEnd()
        } else {
            explicitAlignedText(
                composableValue(c) { stringResource(R.string.forgot_password) }, null, ColorPalette.colorSlotG, GroupComposables.toSp(13), null, null, null, 0L,
                0, 0L, 0, false, 0, 0, null, c, 3456, 0, 131058,
            )
        }
    }

    /**
     * SemiBold with no color or size. secondContinueLabel (kind 5) passes exactly the same
     * arguments, so the two continue buttons stay alike only if both are edited together.
     */
    private fun continueLabel(scope: o1_2, c: r_2, orN: Int): Unit {
        if ((orN and 0x11) == 16 && c.skipping) {
            c.skipToGroupEnd()
        } else {
            explicitAlignedText(
                composableValue(c) { stringResource(R.string.btn_continue) }, null, 0L, 0L, null, FontWeight.SemiBold, null, 0L, 0, 0L, 0,
                false, 0, 0, null, c, 196608, 0, 131038,
            )
        }
    }

    /**
     * Kinds 4, 6 and 7 draw this same pin_setup_keep_password label, each through its own function
     * and companion instance.
     */
    private fun keepPasswordLabel(scope: o1_2, c: r_2, orN: Int): Unit {
        if ((orN and 0x11) == 16 && c.skipping) {
            c.skipToGroupEnd()
        } else {
            explicitAlignedText(
                composableValue(c) { stringResource(R.string.pin_setup_keep_password) }, null, ColorPalette.colorSlotG, GroupComposables.toSp(13), null, null,
                null, 0L, 0, 0L, 0, false, 0, 0, null, c, 3456, 0, 131058,
            )
        }
    }

    /**
     * Identical to continueLabel (kind 3).
     */
    private fun secondContinueLabel(scope: o1_2, c: r_2, orN: Int): Unit {
        if ((orN and 0x11) == 16 && c.skipping) {
            c.skipToGroupEnd()
        } else {
            explicitAlignedText(
                composableValue(c) { stringResource(R.string.btn_continue) }, null, 0L, 0L, null, FontWeight.SemiBold, null, 0L, 0, 0L, 0,
                false, 0, 0, null, c, 196608, 0, 131038,
            )
        }
    }

    private fun secondKeepPasswordLabel(scope: o1_2, c: r_2, orN: Int): Unit {
        if ((orN and 0x11) == 16 && c.skipping) {
            c.skipToGroupEnd()
        } else {
            explicitAlignedText(
                composableValue(c) { stringResource(R.string.pin_setup_keep_password) }, null, ColorPalette.colorSlotG, GroupComposables.toSp(13), null, null,
                null, 0L, 0, 0L, 0, false, 0, 0, null, c, 3456, 0, 131058,
            )
        }
    }

    private fun thirdKeepPasswordLabel(scope: o1_2, c: r_2, orN: Int): Unit {
        if ((orN and 0x11) == 16 && c.skipping) {
            c.skipToGroupEnd()
        } else {
            explicitAlignedText(
                composableValue(c) { stringResource(R.string.pin_setup_keep_password) }, null, ColorPalette.colorSlotG, GroupComposables.toSp(13), null, null,
                null, 0L, 0, 0L, 0, false, 0, 0, null, c, 3456, 0, 131058,
            )
        }
    }

    /**
     * The fourth colorSlotG 13 sp label. It differs from the keep-password labels only in its
     * pin_unlock_use_password string.
     */
    private fun usePasswordLabel(scope: o1_2, c: r_2, orN: Int): Unit {
        if ((orN and 0x11) == 16 && c.skipping) {
            c.skipToGroupEnd()
        } else {
            explicitAlignedText(
                composableValue(c) { stringResource(R.string.pin_unlock_use_password) }, null, ColorPalette.colorSlotG, GroupComposables.toSp(13), null, null,
                null, 0L, 0, 0L, 0, false, 0, 0, null, c, 3456, 0, 131058,
            )
        }
    }

    /**
     * Full YubiKey list with five pros and three cons. The cons heading has a 16 dp
     * spacer before it, while the pros heading has none.
     */
    private fun yubiKeyInfoContent(scope: y_2, c: r_2, orN: Int): Unit {
        if ((orN and 0x11) == 16 && c.skipping) {
            c.skipToGroupEnd()
        } else runComposable(c, 0) {
            // All four info variants share the security_info_pros heading, colorSlotL for pros and
            // colorSlotR for cons. Only the item lists differ between kinds 9, 12, 13 and 14.
            BulletList(
                stringResource(R.string.security_info_pros),
                Color(ColorPalette.colorSlotL.toULong()),
                listOf(
                    stringResource(R.string.security_yk_pro_1),
                    stringResource(R.string.security_yk_pro_2),
                    stringResource(R.string.security_yk_pro_3),
                    stringResource(R.string.security_yk_pro_4),
                    stringResource(R.string.security_yk_pro_5),
                ),
            )
            // The Spacer is emitted while the heading argument is evaluated. That happens after
            // the first BulletList returns and before the second one is called, so the 16 dp gap
            // falls between the pros list and the cons heading.
            BulletList(
                run { Spacer(Modifier.height(16.dp)); stringResource(R.string.security_info_cons) },
                Color(ColorPalette.colorSlotR.toULong()),
                listOf(
                    stringResource(R.string.security_yk_con_1),
                    stringResource(R.string.security_yk_con_2),
                    stringResource(R.string.security_yk_con_3),
                ),
            )
        }
    }

    /**
     * Cancel and confirm both use size 14. Only confirm sets a weight (FontWeight.Bold, also used by
     * understoodLabel).
     */
    private fun cancelLabel(scope: o1_2, c: r_2, orN: Int): Unit {
        if ((orN and 0x11) == 16 && c.skipping) {
            c.skipToGroupEnd()
        } else {
            explicitAlignedText(
                composableValue(c) { stringResource(R.string.btn_cancel) }, null, 0L, GroupComposables.toSp(14), null, null, null, 0L, 0, 0L,
                0, false, 0, 0, null, c, 3072, 0, 131062,
            )
        }
    }

    private fun confirmLabel(scope: o1_2, c: r_2, orN: Int): Unit {
        if ((orN and 0x11) == 16 && c.skipping) {
            c.skipToGroupEnd()
        } else {
            explicitAlignedText(
                composableValue(c) { stringResource(R.string.btn_confirm) },
                null,
                0L,
                GroupComposables.toSp(14),
                null,
                FontWeight.Bold,
                null,
                0L,
                0,
                0L,
                0,
                false,
                0,
                0,
                null,
                c,
                199680,
                0,
                131030,
            )
        }
    }

    /**
     * Password variant with pros 1 to 3 and cons 1 to 4, so its cons list is longer than its pros
     * list, the reverse of kind 9.
     */
    private fun passwordInfoContent(scope: y_2, c: r_2, orN: Int): Unit {
        if ((orN and 0x11) == 16 && c.skipping) {
            c.skipToGroupEnd()
        } else runComposable(c, 0) {
            BulletList(
                stringResource(R.string.security_info_pros),
                Color(ColorPalette.colorSlotL.toULong()),
                listOf(
                    stringResource(R.string.security_pw_pro_1),
                    stringResource(R.string.security_pw_pro_2),
                    stringResource(R.string.security_pw_pro_3),
                ),
            )
            BulletList(
                run { Spacer(Modifier.height(16.dp)); stringResource(R.string.security_info_cons) },
                Color(ColorPalette.colorSlotR.toULong()),
                listOf(
                    stringResource(R.string.security_pw_con_1),
                    stringResource(R.string.security_pw_con_2),
                    stringResource(R.string.security_pw_con_3),
                    stringResource(R.string.security_pw_con_4),
                ),
            )
        }
    }

    /**
     * Kind 13 trims only the pros, keeping items 1 to 3 of kind 9's five. The cons are the same
     * three items, so editing a cons entry changes both variants.
     */
    private fun shortYubiKeyInfoContent(scope: y_2, c: r_2, orN: Int): Unit {
        if ((orN and 0x11) == 16 && c.skipping) {
            c.skipToGroupEnd()
        } else runComposable(c, 0) {
            BulletList(
                stringResource(R.string.security_info_pros),
                Color(ColorPalette.colorSlotL.toULong()),
                listOf(
                    stringResource(R.string.security_yk_pro_1),
                    stringResource(R.string.security_yk_pro_2),
                    stringResource(R.string.security_yk_pro_3),
                ),
            )
            BulletList(
                run { Spacer(Modifier.height(16.dp)); stringResource(R.string.security_info_cons) },
                Color(ColorPalette.colorSlotR.toULong()),
                listOf(
                    stringResource(R.string.security_yk_con_1),
                    stringResource(R.string.security_yk_con_2),
                    stringResource(R.string.security_yk_con_3),
                ),
            )
        }
    }

    /**
     * Kind 14 picks pros 1 and 3 and cons 1 and 4 from kind 12's lists. The skipped items are left
     * out rather than blank, so each list shows two bullets.
     */
    private fun shortPasswordInfoContent(scope: y_2, c: r_2, orN: Int): Unit {
        if ((orN and 0x11) == 16 && c.skipping) {
            c.skipToGroupEnd()
        } else runComposable(c, 0) {
            BulletList(
                stringResource(R.string.security_info_pros),
                Color(ColorPalette.colorSlotL.toULong()),
                listOf(
                    stringResource(R.string.security_pw_pro_1),
                    stringResource(R.string.security_pw_pro_3),
                ),
            )
            BulletList(
                run { Spacer(Modifier.height(16.dp)); stringResource(R.string.security_info_cons) },
                Color(ColorPalette.colorSlotR.toULong()),
                listOf(
                    stringResource(R.string.security_pw_con_1),
                    stringResource(R.string.security_pw_con_4),
                ),
            )
        }
    }

    /**
     * Bold with no color or size. It also serves every kind that the when in invoke does not name.
     */
    private fun understoodLabel(scope: o1_2, c: r_2, orN: Int): Unit {
        if ((orN and 0x11) == 16 && c.skipping) {
            c.skipToGroupEnd()
        } else {
            explicitAlignedText(
                composableValue(c) { stringResource(R.string.btn_understood) },
                null,
                0L,
                0L,
                null,
                FontWeight.Bold,
                null,
                0L,
                0,
                0L,
                0,
                false,
                0,
                0,
                null,
                c,
                196608,
                0,
                131038,
            )
        }
    }

    /**
     * One shared instance per kind 0 to 15, each named after its slot. An instance holds nothing
     * besides kind, so the same object can be passed to any number of call sites. A new slot needs
     * its own when branch before else, or its kind is drawn as the understood label.
     */
    companion object {
        @JvmField
        val retryButton = AuthDialogSlots(0)

        @JvmField
        val otherMethodButton = AuthDialogSlots(1)

        @JvmField
        val forgotPasswordButton = AuthDialogSlots(2)

        @JvmField
        val continueButton = AuthDialogSlots(3)

        @JvmField
        val keepPasswordButton = AuthDialogSlots(4)

        @JvmField
        val secondContinueButton = AuthDialogSlots(5)

        @JvmField
        val secondKeepPasswordButton = AuthDialogSlots(6)

        @JvmField
        val thirdKeepPasswordButton = AuthDialogSlots(7)

        @JvmField
        val usePasswordButton = AuthDialogSlots(8)

        @JvmField
        val yubiKeyInfo = AuthDialogSlots(9)

        @JvmField
        val cancelButton = AuthDialogSlots(10)

        @JvmField
        val confirmButton = AuthDialogSlots(11)

        @JvmField
        val passwordInfo = AuthDialogSlots(12)

        @JvmField
        val shortYubiKeyInfo = AuthDialogSlots(13)

        @JvmField
        val shortPasswordInfo = AuthDialogSlots(14)

        @JvmField
        val understoodButton = AuthDialogSlots(15)
    }
}
