package app.ui.panic

import app.compose.MicIcons
import app.obratro.ObraTroKt
import app.outline.ComposeOutlines
import app.ui.theme.AppColors as ColorPalette
import app.ui.theme.Dimensions
import app.ui.theme.AppTypography as TextStyles
import com.sylisec.omniiasec.R
import i2.d7_2
import i2.n4_2
import j1.q1_2

/**
 * Linked-devices page. The link button is always shown. The body below it follows the same
 * four-way order as the blocked page: loading, error, empty, list.
 */
class ObraTroScreen(
    private val devices: List<*>,
    private val showEmpty: Boolean,
    private val emptyMessage: String?,
    private val onRevoke: (Any?) -> Unit,
    private val onLinkDevice: () -> Unit
) : Function3<j1.f1_2, m2.r_2, Int, Unit> {

    override fun invoke(padding: j1.f1_2, composer: m2.r_2, changed: Int) {
        // Bits 6 describe padding and are filled with 4 or 2 only when the caller passed 0.
        val flags = if ((changed and 6) == 0) changed or (if (composer.f(padding)) 4 else 2) else changed
        // 0x13 keeps bits 1, 2 and 16. Only a value of 18 (16 + 2, bit 1 clear) lets E() decide to
        // skip.
        if ((flags and 0x13) == 18 && composer.E()) {
            composer.V()
        } else {
            val fillMaxSize = q1_2.c
            val columnModifier = j1.c_2.s(fillMaxSize, padding)
            val columnPolicy = j1.v_2.a(j1.i.c, a3.d_2.Z, composer, 0)
            val groupKey = composer.T.hashCode()
            val currentComposition = composer.l()
            val modifier = a3.a_2.c(columnModifier, composer)
            val nodeFactory = a4.f_2.b
            composer.f0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.p0()
            }
            val setMeasurePolicy = a4.f_2.e
            m2.s_2.z(setMeasurePolicy, columnPolicy, composer)
            val setLocals = a4.f_2.d
            m2.s_2.z(setLocals, currentComposition, composer)
            val setKeyHash = a4.f_2.f
            m2.s_2.p(composer, groupKey, setKeyHash)
            val applyDeferred = a4.f_2.g
            m2.s_2.v(composer, applyDeferred)
            val setModifier = a4.f_2.c
            m2.s_2.z(setModifier, modifier, composer)
            val spacing = Dimensions.itemSpacing
            val modifierCompanion = a3.p_2.a
            j1.c_2.e(q1_2.d(modifierCompanion, spacing), composer)

            val listValue = devices
            val listSize = listValue.size
            val loading = showEmpty
            // The header gets the count and loading flag before any branch is chosen.
            ObraTroKt.ObraTroHeader(listSize, 0, composer, loading)

            j1.c_2.e(q1_2.d(modifierCompanion, spacing), composer)
            val insets = Dimensions.horizontalPadding
            val ctaModifier = j1.c_2.v(modifierCompanion, insets, 0.0f, 2)
            // The button box uses a3.d_2.a, while the loading box below uses a3.d_2.e.
            val ctaBox = j1.p_2.d(a3.d_2.a, false)
            val ctaGroup = composer.T.hashCode()
            val ctaLocals = composer.l()
            val ctaMod = a3.a_2.c(ctaModifier, composer)
            composer.f0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.p0()
            }
            m2.s_2.z(setMeasurePolicy, ctaBox, composer)
            m2.s_2.z(setLocals, ctaLocals, composer)
            ComposeOutlines.setKeyHashAndApply(ctaGroup, composer, setKeyHash, composer, applyDeferred)
            m2.s_2.z(setModifier, ctaMod, composer)
            // The button is composed on every path, so a device can be linked while loading or
            // after an error.
            app.chat2.ActionButton(
                s6.e_2.M(R.string.link_device_cta, composer), onLinkDevice, androidx.compose.ui.Modifier, app.ui.buttons.ButtonVariant.Primary, false, composer, 0, 60
            )
            composer.p(true)

            // Loading hides the list only while it is empty.
            if (loading && listValue.isEmpty()) {
                composer.b0(-2128930803)
                val emptyBox = j1.p_2.d(a3.d_2.e, false)
                val emptyGroup = composer.T.hashCode()
                val emptyLocals = composer.l()
                val emptyMod = a3.a_2.c(fillMaxSize, composer)
                composer.f0()
                if (composer.S) {
                    composer.k(nodeFactory)
                } else {
                    composer.p0()
                }
                m2.s_2.z(setMeasurePolicy, emptyBox, composer)
                m2.s_2.z(setLocals, emptyLocals, composer)
                ComposeOutlines.setKeyHashAndApply(emptyGroup, composer, setKeyHash, composer, applyDeferred)
                m2.s_2.z(setModifier, emptyMod, composer)
                n4_2.b(null, ColorPalette.accent, 0.0f, 0L, 0, composer, 48, 29)
                composer.p(true)
                composer.p(false)
            } else {
                val message = emptyMessage
                // The error text appears only when the list is empty. A non-empty list wins over
                // emptyMessage.
                if (message != null && listValue.isEmpty()) {
                    composer.b0(-2128601304)
                    ObraTroKt.ObraTroError(message, composer, 0)
                    composer.p(false)
                } else if (listValue.isEmpty()) {
                    composer.b0(-2128499593)
                    ObraTroKt.ObraTroEmpty(0, composer)
                    composer.p(false)
                } else {
                    composer.b0(-2128369269)
                    // The section header shows the device count next to the title.
                    MicIcons.SectionHeader(
                        ComposeOutlines.spacerThenString(
                            modifierCompanion,
                            Dimensions.sectionSpacing,
                            composer,
                            R.string.linked_devices_section_active,
                            composer
                        ),
                        null,
                        listValue.size,
                        composer,
                        0,
                        2
                    )
                    val none = 0f
                    val sectionPadding = j1.h1_2(insets, none, insets, none)
                    val sectionArrangement = j1.i.g(none)
                    composer.b0(208455140)
                    val listChanged = composer.h(listValue)
                    val callback = onRevoke
                    val needsUpdate = listChanged or composer.f(callback)
                    var content = composer.P()
                    // Rows are rebuilt only when the list or onRevoke changes, or when P() returns
                    // the m2.m_2.a marker. Kind 1 sets this list apart from the blocked-users
                    // list, which uses kind 0.
                    if (needsUpdate || content === m2.m_2.a) {
                        content = InviteRoute(1, callback, listValue)
                        composer.m0(content)
                    }
                    composer.p(false)
                    MicIcons.LazyItemList(
                        null, null, sectionPadding, false, sectionArrangement, null, null, false, null,
                        content as (Any?) -> Unit, composer, 24960, 491
                    )
                    val revokeNote = ComposeOutlines.spacerThenString(
                        modifierCompanion, spacing, composer, R.string.linked_devices_revoke_note, composer
                    )
                    d7_2.b(
                        revokeNote, j1.c_2.v(modifierCompanion, insets, 0.0f, 2), ColorPalette.textSecondary, 0L, null,
                        null, null, 0L, null, 0L, 0, false, 0, 0, TextStyles.caption, composer, 432, 1572864, 65528
                    )
                    // Only the list branch adds this bottom spacing below the revoke note.
                    j1.c_2.e(q1_2.d(modifierCompanion, Dimensions.largeSpacing), composer)
                    composer.p(false)
                }
            }

            composer.p(true)
        }
    }
}
