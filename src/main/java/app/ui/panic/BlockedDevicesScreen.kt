package app.ui.panic

import app.compose.MicIcons
import app.outline.ComposeOutlines
import app.pinsetup.AppUiHelpers
import app.ui.theme.AppColors as ColorPalette
import app.ui.theme.Dimensions
import app.ui.theme.AppTypography as TextStyles
import com.sylisec.omniiasec.R
import i2.d7_2
import i2.n4_2
import j1.q1_2

/**
 * Blocked-users page: header, then exactly one of four bodies. The bodies are tried in this order:
 * loading, error message, empty text, list.
 */
class BlockedDevicesScreen(
    private val items: List<*>,
    private val showEmptyState: Boolean,
    private val emptyMessage: String?,
    private val onUnblock: (Any?) -> Unit
) : Function3<j1.f1_2, m2.r_2, Int, Unit> {

    override fun invoke(padding: j1.f1_2, composer: m2.r_2, changed: Int) {
        val center = a3.d_2.e
        // Bits 6 describe padding and are filled with 4 or 2 only when the caller passed 0.
        val flags = if ((changed and 6) == 0) changed or (if (composer.f(padding)) 4 else 2) else changed
        // 0x13 keeps bits 1, 2 and 16. A value of 18 is 16 + 2 with bit 1 clear. Only in that case
        // is E() consulted before skipping.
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

            val list = items
            val size = list.size
            val loading = showEmptyState
            // The header gets the count and the loading flag whatever body follows below.
            AppUiHelpers.BlockedListHeader(size, 0, composer, loading)

            // Loading hides the list only while it is empty. A non-empty list is shown even while
            // loading continues.
            if (loading && list.isEmpty()) {
                composer.b0(-722517259)
                val centeredBox = j1.p_2.d(center, false)
                val boxKey = composer.T.hashCode()
                val boxLocalMap = composer.l()
                val boxModifier = a3.a_2.c(fillMaxSize, composer)
                composer.f0()
                if (composer.S) {
                    composer.k(nodeFactory)
                } else {
                    composer.p0()
                }
                m2.s_2.z(setMeasurePolicy, centeredBox, composer)
                m2.s_2.z(setLocals, boxLocalMap, composer)
                ComposeOutlines.setKeyHashAndApply(boxKey, composer, setKeyHash, composer, applyDeferred)
                m2.s_2.z(setModifier, boxModifier, composer)
                n4_2.b(null, ColorPalette.accent, 0.0f, 0L, 0, composer, 48, 29)
                composer.p(true)
                composer.p(false)
            } else {
                val message = emptyMessage
                // emptyMessage appears only when the list is empty. Once entries arrive, the
                // message is dropped without being cleared.
                if (message != null && list.isEmpty()) {
                    composer.b0(-722173996)
                    val emptyModifier = j1.c_2.t(fillMaxSize, Dimensions.largeSpacing)
                    val boxPolicy = j1.p_2.d(center, false)
                    val boxKey2 = composer.T.hashCode()
                    val currentComposition2 = composer.l()
                    val emptyModifier2 = a3.a_2.c(emptyModifier, composer)
                    composer.f0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.p0()
                    }
                    m2.s_2.z(setMeasurePolicy, boxPolicy, composer)
                    m2.s_2.z(setLocals, currentComposition2, composer)
                    ComposeOutlines.setKeyHashAndApply(boxKey2, composer, setKeyHash, composer, applyDeferred)
                    m2.s_2.z(setModifier, emptyModifier2, composer)
                    d7_2.b(
                        message, null, ColorPalette.textSecondary, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                        TextStyles.body, composer, 384, 1572864, 65530
                    )
                    composer.p(true)
                    composer.p(false)
                } else if (list.isEmpty()) {
                    composer.b0(-721630349)
                    val emptyModifier3 = j1.c_2.t(fillMaxSize, Dimensions.largeSpacing)
                    val emptyModifier4 = j1.p_2.d(center, false)
                    val boxKey4 = composer.T.hashCode()
                    val currentComposition3 = composer.l()
                    val emptyModifier5 = a3.a_2.c(emptyModifier3, composer)
                    composer.f0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.p0()
                    }
                    m2.s_2.z(setMeasurePolicy, emptyModifier4, composer)
                    m2.s_2.z(setLocals, currentComposition3, composer)
                    ComposeOutlines.setKeyHashAndApply(boxKey4, composer, setKeyHash, composer, applyDeferred)
                    m2.s_2.z(setModifier, emptyModifier5, composer)
                    d7_2.b(
                        s6.e_2.M(R.string.blocked_empty, composer), null, ColorPalette.textSecondary, 0L, null, null,
                        null, 0L, null, 0L, 0, false, 0, 0, TextStyles.body, composer, 384, 1572864, 65530
                    )
                    composer.p(true)
                    composer.p(false)
                } else {
                    composer.b0(-721031987)
                    // This adds a second spacing above the section header, on top of the one
                    // placed before the page header.
                    j1.c_2.e(q1_2.d(modifierCompanion, spacing), composer)
                    MicIcons.SectionHeader(s6.e_2.M(R.string.blocked_list, composer), null, null, composer, 0, 6)
                    val insets = Dimensions.horizontalPadding
                    val none = 0f
                    // The list gets horizontal insets only, matching the inset of the note below
                    // it.
                    val padding3 = j1.h1_2(insets, none, insets, none)
                    val arrangement = j1.i.g(none)
                    composer.b0(1500775830)
                    val listChanged = composer.h(list)
                    val callback = onUnblock
                    val needsUpdate = listChanged or composer.f(callback)
                    var content = composer.P()
                    // The item content is rebuilt only when the list or the callback changes, or
                    // when P() returns the m2.m_2.a marker.
                    if (needsUpdate || content === m2.m_2.a) {
                        content = InviteRoute(0, callback, list)
                        composer.m0(content)
                    }
                    composer.p(false)
                    MicIcons.LazyItemList(
                        null, null, padding3, false, arrangement, null, null, false, null,
                        content as (Any?) -> Unit, composer, 24960, 491
                    )
                    val note = ComposeOutlines.spacerThenString(
                        modifierCompanion, spacing, composer, R.string.blocked_unblock_note, composer
                    )
                    d7_2.b(
                        note, j1.c_2.v(modifierCompanion, insets, 0.0f, 2), ColorPalette.textSecondary, 0L, null, null,
                        null, 0L, null, 0L, 0, false, 0, 0, TextStyles.caption, composer, 432, 1572864, 65528
                    )
                    composer.p(false)
                }
            }

            composer.p(true)
        }
    }
}
