package app.invite

import a3.p_2
import app.ui.theme.ColorPalette
import com.sylisec.omniiasec.R
import h3.p0_2
import i2.d7_2
import i2.g2
import j1.o1_2
import j1.q1_2
import m2.r_2
import n3.h0_2
import app.chat2.x0_2
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy

/**
 * Renders the inside of one invite button, chosen by id. Ids 0 to 6 each have their own branch;
 * any other id, including the 7 used by outlinedCancelButton, falls to the else branch.
 */
class InviteButtonContent(@JvmField val id: Int) : (o1_2, r_2, Int) -> Unit {
    override fun invoke(buttonScope: o1_2, composer: r_2, num: Int) {
        val modifier = p_2.a
        when (id) {
            0 -> {
                // Nothing changed since the last composition: skip the group
                if ((num and 0x11) == 16 && composer.E()) {
                    composer.V()
                } else {
                    // Icon vector is built once and cached in a static field
                    var icon = i0.h_2.e
                    // The cache is filled lazily: the first composition that reaches this branch
                    // builds the path, and later compositions reuse the stored vector.
                    if (icon == null) {
                        // The 24x24 size matches the 24x24 viewport, so the path coordinates below
                        // are in the icon's own units and stay within 0..24.
                        val builder = n3.e_2("Filled.CropFree", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val defaultFillType = h0_2.a
                        val fill = p0_2(h3.s_2.b)
                        val path = ga.k()
                        path.h(3.0f, 5.0f)
                        path.m(4.0f)
                        path.e(2.0f)
                        path.f(5.0f, 5.0f)
                        path.e(4.0f)
                        path.f(9.0f, 3.0f)
                        path.f(5.0f, 3.0f)
                        path.c(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                        a1.a_2.x(path, 5.0f, 15.0f, 3.0f, 15.0f)
                        path.m(4.0f)
                        path.c(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        path.e(4.0f)
                        path.m(-2.0f)
                        path.f(5.0f, 19.0f)
                        path.m(-4.0f)
                        path.a()
                        path.h(19.0f, 19.0f)
                        path.e(-4.0f)
                        path.m(2.0f)
                        path.e(4.0f)
                        path.c(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        path.m(-4.0f)
                        path.e(-2.0f)
                        path.m(4.0f)
                        path.a()
                        path.h(19.0f, 3.0f)
                        path.e(-4.0f)
                        path.m(2.0f)
                        path.e(4.0f)
                        path.m(4.0f)
                        path.e(2.0f)
                        path.f(21.0f, 5.0f)
                        path.c(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                        path.a()
                        n3.e_2.a(builder, path.a, fill)
                        icon = builder.b()
                        // The icon is stored only after build returns, so the cache never holds a
                        // half-built vector.
                        i0.h_2.e = icon
                    }
                    g2.b(icon, null, q1_2.j(modifier, 28), 0L, composer, 432, 8)
                    j1.c_2.e(q1_2.n(modifier, 12), composer)
                    val label = s6.e_2.M(R.string.invite_scan_btn, composer)
                    val fontWeight = p4.s_2.U
                    d7_2.b(label, null, 0L, x0_2.t(16), null, fontWeight, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 199680,
                            0, 131030)
                }
            }
            // Same skip check as the first branch. Every branch repeats it, so an unchanged
            // recomposition draws nothing new for any id.
            1 -> {
                if ((num and 0x11) == 16 && composer.E()) {
                    composer.V()
                } else {
                    var icon = Icons.Filled.ContentCopy
                    // Same lazy build-and-store pattern as the first branch, with its own static
                    // field, so each icon is cached separately.
                    /* Library code that R8 merged here, not built (the library's own copy runs): material-icons' lazy Filled.ContentCopy
                    if (icon == null) {
                        val builder = n3.e_2("Filled.ContentCopy", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val defaultFillType = h0_2.a
                        val fill = p0_2(h3.s_2.b)
                        val path = a1.a_2.i(16.0f, 1.0f, 4.0f, 1.0f)
                        path.c(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                        path.m(14.0f)
                        path.e(2.0f)
                        path.f(4.0f, 3.0f)
                        path.e(12.0f)
                        path.f(16.0f, 1.0f)
                        path.a()
                        path.h(19.0f, 5.0f)
                        path.f(8.0f, 5.0f)
                        path.c(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                        path.m(14.0f)
                        path.c(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        path.e(11.0f)
                        path.c(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        path.f(21.0f, 7.0f)
                        path.c(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                        a1.a_2.x(path, 19.0f, 21.0f, 8.0f, 21.0f)
                        path.f(8.0f, 7.0f)
                        path.e(11.0f)
                        path.m(14.0f)
                        path.a()
                        n3.e_2.a(builder, path.a, fill)
                        icon = builder.b()
                        em.i.f = icon
                    }
                    */
                    val iconModifier = q1_2.j(modifier, 16)
                    // One tint value goes to both the icon and the label, so the two always show
                    // the same colour.
                    val tint = ColorPalette.colorSlotF
                    g2.b(icon, null, iconModifier, tint, composer, 3504, 0)
                    j1.c_2.e(q1_2.n(modifier, 6), composer)
                    d7_2.b(s6.e_2.M(R.string.btn_copy, composer), null, tint, x0_2.t(13), null, null, null, 0L, null, 0L, 0,
                            false, 0, 0, null, composer, 3456, 0, 131058)
                }
            }
            2 -> {
                if ((num and 0x11) == 16 && composer.E()) {
                    composer.V()
                } else {
                    var icon = e0.c_2.g
                    if (icon == null) {
                        val builder = n3.e_2("Filled.Share", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val defaultFillType = h0_2.a
                        val fill = p0_2(h3.s_2.b)
                        val path = f0.e_2.f(18.0f, 16.08f)
                        path.c(-0.76f, 0.0f, -1.44f, 0.3f, -1.96f, 0.77f)
                        path.f(8.91f, 12.7f)
                        path.c(0.05f, -0.23f, 0.09f, -0.46f, 0.09f, -0.7f)
                        path.k(-0.04f, -0.47f, -0.09f, -0.7f)
                        path.g(7.05f, -4.11f)
                        path.c(0.54f, 0.5f, 1.25f, 0.81f, 2.04f, 0.81f)
                        path.c(1.66f, 0.0f, 3.0f, -1.34f, 3.0f, -3.0f)
                        path.k(-1.34f, -3.0f, -3.0f, -3.0f)
                        path.k(-3.0f, 1.34f, -3.0f, 3.0f)
                        path.c(0.0f, 0.24f, 0.04f, 0.47f, 0.09f, 0.7f)
                        path.f(8.04f, 9.81f)
                        path.b(7.5f, 9.31f, 6.79f, 9.0f, 6.0f, 9.0f)
                        path.c(-1.66f, 0.0f, -3.0f, 1.34f, -3.0f, 3.0f)
                        path.k(1.34f, 3.0f, 3.0f, 3.0f)
                        path.c(0.79f, 0.0f, 1.5f, -0.31f, 2.04f, -0.81f)
                        path.g(7.12f, 4.16f)
                        path.c(-0.05f, 0.21f, -0.08f, 0.43f, -0.08f, 0.65f)
                        path.c(0.0f, 1.61f, 1.31f, 2.92f, 2.92f, 2.92f)
                        path.c(1.61f, 0.0f, 2.92f, -1.31f, 2.92f, -2.92f)
                        path.k(-1.31f, -2.92f, -2.92f, -2.92f)
                        path.a()
                        n3.e_2.a(builder, path.a, fill)
                        icon = builder.b()
                        e0.c_2.g = icon
                    }
                    g2.b(icon, null, q1_2.j(modifier, 16), 0L, composer, 432, 8)
                    j1.c_2.e(q1_2.n(modifier, 6), composer)
                    d7_2.b(s6.e_2.M(R.string.btn_share, composer), null, 0L, x0_2.t(13), null, null, null, 0L, null, 0L,
                            0, false, 0, 0, null, composer, 3072, 0, 131062)
                }
            }
            // This and the following branches are text only. Regenerate shares colorSlotF with the
            // copy button; the else branch uses colorSlotG.
            3 -> {
                if ((num and 0x11) == 16 && composer.E()) {
                    composer.V()
                } else {
                    d7_2.b(s6.e_2.M(R.string.invite_regenerate, composer), null, ColorPalette.colorSlotF, x0_2.t(13), null, null, null,
                            0L, null, 0L, 0, false, 0, 0, null, composer, 3456, 0, 131058)
                }
            }
            4 -> {
                if ((num and 0x11) == 16 && composer.E()) {
                    composer.V()
                } else {
                    d7_2.b(s6.e_2.M(R.string.invite_uses_apply, composer), null, 0L, 0L, null, null, null, 0L, null, 0L,
                            0, false, 0, 0, null, composer, 0, 0, 131070)
                }
            }
            5 -> {
                if ((num and 0x11) == 16 && composer.E()) {
                    composer.V()
                } else {
                    d7_2.b(s6.e_2.M(R.string.btn_cancel, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0,
                            false, 0, 0, null, composer, 0, 0, 131070)
                }
            }
            6 -> {
                if ((num and 0x11) == 16 && composer.E()) {
                    composer.V()
                } else {
                    d7_2.b(s6.e_2.M(R.string.invite_perm_grant, composer), null, 0L, 0L, null, null, null, 0L, null, 0L,
                            0, false, 0, 0, null, composer, 0, 0, 131070)
                }
            }
            else -> {
                // Fallback for every unmatched id. It shows the same cancel string as id 5, but
                // with colorSlotG, which makes it the outlined variant.
                if ((num and 0x11) == 16 && composer.E()) {
                    composer.V()
                } else {
                    d7_2.b(s6.e_2.M(R.string.btn_cancel, composer), null, ColorPalette.colorSlotG, 0L, null, null, null, 0L, null, 0L, 0,
                            false, 0, 0, null, composer, 384, 0, 131066)
                }
            }
        }
    }

    /**
     * One shared instance per id. Each instance holds only its id, so reusing it across
     * compositions carries no state between them.
     */
    companion object {
        @JvmField
        val scanButton = InviteButtonContent(0)
        @JvmField
        val copyButton = InviteButtonContent(1)
        @JvmField
        val shareButton = InviteButtonContent(2)
        @JvmField
        val regenerateButton = InviteButtonContent(3)
        @JvmField
        val applyButton = InviteButtonContent(4)
        @JvmField
        val cancelButton = InviteButtonContent(5)
        @JvmField
        val grantButton = InviteButtonContent(6)
        /**
         * No branch matches 7, so this instance always renders through the else branch.
         */
        @JvmField
        val outlinedCancelButton = InviteButtonContent(7)
    }
}
