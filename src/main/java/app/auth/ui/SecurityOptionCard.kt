/*
 * Draws one security-option row: a rounded, tinted icon box, a weighted column with the title and
 * a status line, then an icon button and, unless loading, a trailing icon. isLoading switches four
 * things at once: an indicator replaces the icon, the security_configuring string replaces
 * statusText, the button is disabled and the trailing icon is left out. highlighted picks the
 * title color and gates the button. The row, box and column each go through the same node setup
 * sequence, reusing the setter values that were read once for the row.
 */
package app.auth.ui

import app.ui.theme.ColorPalette
import com.sylisec.omniiasec.R
import i2.d7_2
import i2.g2
import i2.n4_2
import i2.r4_2
import j1.l1_2
import j1.q1_2
import j1.w0_2
import m2.r_2
import app.chat2.x0_2

/**
 * Carte d'option de sécurité : icône cerclée, titre coloré, statut, bouton.
 */
class SecurityOptionCard(
    @JvmField val containerColor: Long,
    @JvmField val onClick: () -> Unit,
    @JvmField val highlighted: Boolean,
    @JvmField val isLoading: Boolean,
    @JvmField val icon: n3.f_2,
    @JvmField val title: String,
    @JvmField val statusText: String,
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, c: Any?, u: Any?): Any? {
        val composer = c as r_2
        val changed = (u as Number).toInt()
        // Skips when nothing changed and the composer allows skipping.
        if ((changed and 0x11) == 16 && composer.E()) {
            composer.V()
        } else {
            val companion = a3.p_2.a
            val rowModifier = j1.c_2.t(q1_2.c(companion, 1.0f), 16f)
            val verticalAlignment = a3.d_2.X
            val rowMeasurePolicy = l1_2.a(j1.i.a, verticalAlignment, composer, 48)
            // The hash and locals are read before the node-start calls and passed to the setters
            // afterwards. The box and column blocks repeat this order, so a new child node should
            // copy it rather than reorder the steps.
            val rowHash = composer.T.hashCode()
            val rowLocals = composer.l()
            val rowMaterialized = a3.a_2.c(rowModifier, composer)
            val nodeConstructor = a4.f_2.b
            composer.f0()
            if (composer.S) {
                composer.k(nodeConstructor)
            } else {
                composer.p0()
            }
            val setMeasurePolicy = a4.f_2.e
            m2.s_2.z(setMeasurePolicy, rowMeasurePolicy, composer)
            val setLocals = a4.f_2.d
            m2.s_2.z(setLocals, rowLocals, composer)
            val setHash = a4.f_2.f
            m2.s_2.p(composer, rowHash, setHash)
            val nodeUpdate = a4.f_2.g
            m2.s_2.v(composer, nodeUpdate)
            val setModifier = a4.f_2.c
            m2.s_2.z(setModifier, rowMaterialized, composer)

            // Icon circle
            val iconBoxSize = q1_2.j(companion, 48f)
            // cornerRadius is also passed to the call that follows the box (j1.c_2.e), so changing
            // the 12 here changes both uses.
            val cornerRadius = 12f
            val clipped = e3.f_2.b(iconBoxSize, q1.e_2.a(cornerRadius))
            // containerColor feeds the box background together with 0.15f and also tints the
            // loading indicator and the icon, so this one field styles all three.
            val color = containerColor
            val iconBoxModifier = d1.o_2.g(clipped, h3.s_2.b(0.15f, color), h3.z_2.b)
            val boxMeasurePolicy = j1.p_2.d(a3.d_2.e, false)
            val boxHash = composer.T.hashCode()
            val boxLocals = composer.l()
            val boxMaterialized = a3.a_2.c(iconBoxModifier, composer)
            composer.f0()
            if (composer.S) {
                composer.k(nodeConstructor)
            } else {
                composer.p0()
            }
            m2.s_2.z(setMeasurePolicy, boxMeasurePolicy, composer)
            m2.s_2.z(setLocals, boxLocals, composer)
            // The box and column pass setHash and nodeUpdate to setNodeCompositeKeyHash. The row
            // made the same two steps as separate calls with the same values.
            setNodeCompositeKeyHash(boxHash, composer, setHash, composer, nodeUpdate)
            m2.s_2.z(setModifier, boxMaterialized, composer)
            val loading = isLoading
            if (loading) {
                composer.b0(-1806319048)
                n4_2.b(q1_2.j(companion, 24f), color, 2f, 0L, 0, composer, 390, 24)
                composer.p(false)
            } else {
                composer.b0(-1806081061)
                val iconModifier = q1_2.j(companion, 24f)
                g2.b(icon, null, iconModifier, color, composer, 432, 0)
                composer.p(false)
            }
            composer.p(true)
            j1.c_2.e(q1_2.n(companion, cornerRadius), composer)

            // Title and status column
            if (!(1.0f > 0.0)) {
                k1.a_2.a("invalid weight; must be greater than zero")
            }
            val weightModifier = w0_2(1.0f, true)
            val columnMeasurePolicy = j1.v_2.a(j1.i.c, a3.d_2.Z, composer, 0)
            val columnHash = composer.T.hashCode()
            val columnLocals = composer.l()
            val columnMaterialized = a3.a_2.c(weightModifier, composer)
            composer.f0()
            if (composer.S) {
                composer.k(nodeConstructor)
            } else {
                composer.p0()
            }
            m2.s_2.z(setMeasurePolicy, columnMeasurePolicy, composer)
            m2.s_2.z(setLocals, columnLocals, composer)
            setNodeCompositeKeyHash(columnHash, composer, setHash, composer, nodeUpdate)
            m2.s_2.z(setModifier, columnMaterialized, composer)
            val isHighlighted = highlighted
            // Example: highlighted true gives the title colorSlotF, and false gives colorSlotG,
            // the color the status line and trailing icon always use.
            val titleColor = if (isHighlighted) ColorPalette.colorSlotF else ColorPalette.colorSlotG
            val titleWeight = p4.s_2.s
            val titleSize = x0_2.t(14)
            d7_2.b(
                title, null, titleColor, titleSize, null, titleWeight, null, 0L, null, 0L, 0, false, 0, 0, null,
                composer, 199680, 0, 131026,
            )
            j1.c_2.e(q1_2.d(companion, 2f), composer)
            composer.b0(-1720804469)
            // While loading, statusText is ignored and the configuring string is shown instead.
            val status = if (loading) s6.e_2.M(R.string.security_configuring, composer) else statusText
            composer.p(false)
            val secondaryColor = ColorPalette.colorSlotG
            d7_2.b(
                status, null, secondaryColor, x0_2.t(12), null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                composer, 3456, 0, 131058,
            )
            composer.p(true)

            // Action button, enabled only when highlighted and not loading
            val buttonModifier = q1_2.j(companion, 32f)
            // Example: highlighted true with isLoading false gives enabled true. isLoading true
            // disables the button even when highlighted, and highlighted false disables it in
            // every case. onClick is passed on unchanged, with SecurityCardSlots.iconButtonContent
            // as the button content.
            val enabled = isHighlighted && !loading
            val buttonContent = SecurityCardSlots.iconButtonContent
            r4_2.f(onClick, buttonModifier, enabled, null, buttonContent, composer, 196656, 24)
            composer.b0(141150139)
            // The trailing icon is drawn only when not loading, so nothing follows the button
            // while loading.
            if (!loading) {
                g2.b(qc.f_2.y(), null, q1_2.j(companion, 20f), secondaryColor, composer, 3504, 0)
            }
            composer.p(false)
            composer.p(true)
        }
        return Unit
    }
}
