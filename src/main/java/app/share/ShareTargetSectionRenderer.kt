package app.share

import com.sylisec.omniiasec.R
import icons.IconSource
import app.ui.theme.ColorPalette

/**
 * Each instance renders one slot of the share-target list, chosen by kind: 0 is the contacts
 * header, 1 is the groups header, and any other value is the empty-state box.
 */
class ShareTargetSectionRenderer(
    @JvmField val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
        0 -> {
            val item = p1 as l1.d_2
            val composer = p2 as m2.r_2
            val changed = (p3 as Number).toInt()
            // When the change flags masked with 0x11 equal 16 and composer.E() returns true,
            // drawing is skipped and composer.V() is called instead.
            if ((changed and 0x11) == 16 && composer.E()) {
                composer.V()
            } else {
                IconSource.SectionHeader(s6.e_2.M(R.string.share_target_section_contacts, composer), composer, 0)
            }
            Unit
        }
        1 -> {
            val item = p1 as l1.d_2
            val composer = p2 as m2.r_2
            val changed = (p3 as Number).toInt()
            if ((changed and 0x11) == 16 && composer.E()) {
                composer.V()
            } else {
                IconSource.SectionHeader(s6.e_2.M(R.string.share_target_section_groups, composer), composer, 0)
            }
            Unit
        }
        else -> {
            val item = p1 as l1.d_2
            val composer = p2 as m2.r_2
            val changed = (p3 as Number).toInt()
            if ((changed and 0x11) == 16 && composer.E()) {
                composer.V()
            } else {
                // The box fills the full width and takes 32 as its second modifier argument.
                val modifier = j1.c_2.t(j1.q1_2.c(a3.p_2.a, 1.0f), 32)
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
                i2.d7_2.b(
                    s6.e_2.M(R.string.share_target_empty, composer), null, ColorPalette.colorSlotG, qh.x0_2.t(14), null, null, null,
                    0L, null, 0L, 0, false, 0, 0, null, composer, 3456, 0, 131058,
                )
                composer.p(true)
            }
            Unit
        }
    }

    /**
     * These are shared instances, one per kind, so callers never need to build a new renderer.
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
