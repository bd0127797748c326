package app.invite

import app.ui.theme.ColorPalette
import com.sylisec.omniiasec.R
import androidx.compose.foundation.layout.RowScope as o1_2
import androidx.compose.runtime.Composer as r_2
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.CropFree
import androidx.compose.material.icons.filled.Share
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.compose.runComposable

/**
 * Renders the inside of one invite button, chosen by id. Ids 0 to 6 each have their own branch;
 * any other id, including the 7 used by outlinedCancelButton, falls to the else branch.
 */
class InviteButtonContent(@JvmField val id: Int) : (o1_2, r_2, Int) -> Unit {
    override fun invoke(buttonScope: o1_2, composer: r_2, num: Int) {
        val modifier = Modifier
        when (id) {
            0 -> {
                // Nothing changed since the last composition: skip the group
                if ((num and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Icon vector is built once and cached in a static field
                    var icon = Icons.Filled.CropFree
                    /* Library code that R8 merged here, not built (the library's own copy runs): material-icons' lazy Filled.CropFree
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
                    */
                    runComposable(composer, 432) { Icon(icon, null, modifier.size(28.dp)) }
                    runComposable(composer, 6) { Spacer(modifier.width(12.dp)) }
                    val fontWeight = FontWeight.Bold
                    runComposable(composer, 0) { Text(stringResource(R.string.invite_scan_btn), fontSize = 16.sp, fontWeight = fontWeight) }
                }
            }
            // Same skip check as the first branch. Every branch repeats it, so an unchanged
            // recomposition draws nothing new for any id.
            1 -> {
                if ((num and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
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
                    val iconModifier = modifier.size(16.dp)
                    // One tint value goes to both the icon and the label, so the two always show
                    // the same colour.
                    val tint = ColorPalette.colorSlotF
                    runComposable(composer, 3504) { Icon(icon, null, iconModifier, Color(tint.toULong())) }
                    runComposable(composer, 6) { Spacer(modifier.width(6.dp)) }
                    runComposable(composer, 0) { Text(stringResource(R.string.btn_copy), color = Color(tint.toULong()), fontSize = 13.sp) }
                }
            }
            2 -> {
                if ((num and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    var icon = Icons.Filled.Share
                    /* Library code that R8 merged here, not built (the library's own copy runs): material-icons' lazy Filled.Share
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
                    */
                    runComposable(composer, 432) { Icon(icon, null, modifier.size(16.dp)) }
                    runComposable(composer, 6) { Spacer(modifier.width(6.dp)) }
                    runComposable(composer, 0) { Text(stringResource(R.string.btn_share), fontSize = 13.sp) }
                }
            }
            // This and the following branches are text only. Regenerate shares colorSlotF with the
            // copy button; the else branch uses colorSlotG.
            3 -> {
                if ((num and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    runComposable(composer, 0) { Text(stringResource(R.string.invite_regenerate), color = Color(ColorPalette.colorSlotF.toULong()), fontSize = 13.sp) }
                }
            }
            4 -> {
                if ((num and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    runComposable(composer, 0) { Text(stringResource(R.string.invite_uses_apply)) }
                }
            }
            5 -> {
                if ((num and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    runComposable(composer, 0) { Text(stringResource(R.string.btn_cancel)) }
                }
            }
            6 -> {
                if ((num and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    runComposable(composer, 0) { Text(stringResource(R.string.invite_perm_grant)) }
                }
            }
            else -> {
                // Fallback for every unmatched id. It shows the same cancel string as id 5, but
                // with colorSlotG, which makes it the outlined variant.
                if ((num and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    runComposable(composer, 0) { Text(stringResource(R.string.btn_cancel), color = Color(ColorPalette.colorSlotG.toULong())) }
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
