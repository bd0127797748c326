package app.ui.panic

import com.sylisec.omniiasec.R
import components.Sections
import i2.d7_2
import i2.g2
import j1.q1_2
import outline.ComposeOutlines
import app.ui.theme.AppColors
import app.ui.theme.AppShapes
import app.ui.theme.AppTypography
import app.ui.theme.Dimens
import app.ui.theme.IconSizes

/**
 * Content for the Panic section. Provides activation UI, PIN setup UI, and explanation.
 */
class PanicSectionContent(
    @JvmField val statusMessage: String?,
    @JvmField val showActivation: Boolean,
    @JvmField val remainingPanicDestructions: Boolean,
    @JvmField val destroyPublishedPublicKeysCount: Int,
    @JvmField val biometricDestroyMonitoringEnabled: (() -> Unit)?,
    @JvmField val panicFeatureOff: (() -> Unit)?
) : (Any?, Any?, Any?) -> Any? {
    /**
     * p1 is the content padding, p2 the composer, p3 the changed bit flags.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val contentPadding = p1 as j1.f1_2
        val startRestartGroup = p2 as m2.r_2
        val changed = (p3 as Number).toInt()
        val boxAlignment = a3.d_2.a
        // When bits 1–2 of changed are clear, the padding's change state is computed here: 4 if f
        // reports a change, else 2. For example, changed = 0 with unchanged padding gives dirty =
        // 2.
        val dirty = if ((changed and 6) == 0) changed or (if (startRestartGroup.f(contentPadding)) 4 else 2) else changed
        // 0x13 masks bits 0, 1 and 4; a result of 18 means bits 1 and 4 are set and bit 0 is
        // clear. For example, dirty = 18 can be skipped if E() agrees, while dirty = 20 gives 16
        // and always runs.
        if ((dirty and 0x13) == 18 && startRestartGroup.E()) {
            startRestartGroup.V()
        } else {
            // Scrollable column holding all sections
            val columnModifier = j1.c_2.x(
                d1.o_2.r(j1.c_2.s(q1_2.c, contentPadding), d1.o_2.q(startRestartGroup), true),
                0.0f, 0.0f, 0.0f, Dimens.bottomPadding, 7
            )
            val columnPolicy = j1.v_2.a(j1.i.c, a3.d_2.Z, startRestartGroup, 0)
            // The key hash is read before the node is started, then set on it after the measure
            // policy and locals.
            val columnKeyHash = startRestartGroup.T.hashCode()
            val columnLocals = startRestartGroup.l()
            val columnMaterialized = a3.a_2.c(columnModifier, startRestartGroup)
            val nodeFactory = a4.f_2.b
            // When S is true a new node is built with nodeFactory; otherwise p0 takes the existing
            // one. Every layout node below repeats this step and the setters in the same order.
            startRestartGroup.f0()
            if (startRestartGroup.S) {
                startRestartGroup.k(nodeFactory)
            } else {
                startRestartGroup.p0()
            }
            val setMeasurePolicy = a4.f_2.e
            m2.s_2.z(setMeasurePolicy, columnPolicy, startRestartGroup)
            val setLocals = a4.f_2.d
            m2.s_2.z(setLocals, columnLocals, startRestartGroup)
            val setKeyHash = a4.f_2.f
            m2.s_2.p(startRestartGroup, columnKeyHash, setKeyHash)
            val applyKeyHash = a4.f_2.g
            m2.s_2.v(startRestartGroup, applyKeyHash)
            val setModifier = a4.f_2.c
            m2.s_2.z(setModifier, columnMaterialized, startRestartGroup)
            val spacing = Dimens.spacing
            val modifier = a3.p_2.a
            j1.c_2.e(q1_2.d(modifier, spacing), startRestartGroup)

            // This group brackets the optional status message and must be closed by p(false)
            // whether or not the message is shown.
            startRestartGroup.b0(-421381340)
            val message = statusMessage
            if (message != null) {
                val messageStyle = AppTypography.body
                val messageColor = AppColors.statusText
                d7_2.b(
                    message, j1.c_2.v(modifier, Dimens.horizontalPadding, 0.0f, 2), messageColor, 0L, null, null, null,
                    0L, null, 0L, 0, false, 0, 0, messageStyle, startRestartGroup, 432, 1572864, 65528
                )
                j1.c_2.e(q1_2.d(modifier, spacing), startRestartGroup)
            }
            startRestartGroup.p(false)

            // This group brackets the activation and PIN blocks and is closed by p(false) after
            // them on every path.
            startRestartGroup.b0(-421366133)
            if (showActivation) {
                Sections.header(s6.e_2.M(R.string.panic_section_activation, startRestartGroup), null, null, startRestartGroup, 0, 6)
                val activationPadding = Dimens.horizontalPadding
                val activationBox = j1.c_2.v(modifier, activationPadding, 0.0f, 2)
                val activationPolicy = j1.p_2.d(boxAlignment, false)
                val activationKeyHash = startRestartGroup.T.hashCode()
                val activationLocals = startRestartGroup.l()
                val activationMaterialized = a3.a_2.c(activationBox, startRestartGroup)
                startRestartGroup.f0()
                if (startRestartGroup.S) {
                    startRestartGroup.k(nodeFactory)
                } else {
                    startRestartGroup.p0()
                }
                m2.s_2.z(setMeasurePolicy, activationPolicy, startRestartGroup)
                m2.s_2.z(setLocals, activationLocals, startRestartGroup)
                ComposeOutlines.applyKeyHash(activationKeyHash, startRestartGroup, setKeyHash, startRestartGroup, applyKeyHash)
                m2.s_2.z(setModifier, activationMaterialized, startRestartGroup)
                // The PIN section appears only when showActivation and remainingPanicDestructions
                // are both true.
                val pinEnabled = remainingPanicDestructions
                i0.h_2.h(
                    null,
                    u2.j_2.c(838262824, PanicToggleContent(pinEnabled, 0, biometricDestroyMonitoringEnabled), startRestartGroup),
                    startRestartGroup, 48, 1
                )
                // p(true) closes the activation box node opened above.
                startRestartGroup.p(true)
                j1.c_2.e(q1_2.d(modifier, spacing), startRestartGroup)
                if (pinEnabled) {
                    Sections.header(s6.e_2.M(R.string.panic_section_pin, startRestartGroup), null, null, startRestartGroup, 0, 6)
                    val pinBox = j1.c_2.v(modifier, activationPadding, 0.0f, 2)
                    val pinPolicy = j1.p_2.d(boxAlignment, false)
                    val pinKeyHash = startRestartGroup.T.hashCode()
                    val pinLocals = startRestartGroup.l()
                    val pinMaterialized = a3.a_2.c(pinBox, startRestartGroup)
                    startRestartGroup.f0()
                    if (startRestartGroup.S) {
                        startRestartGroup.k(nodeFactory)
                    } else {
                        startRestartGroup.p0()
                    }
                    m2.s_2.z(setMeasurePolicy, pinPolicy, startRestartGroup)
                    m2.s_2.z(setLocals, pinLocals, startRestartGroup)
                    ComposeOutlines.applyKeyHash(pinKeyHash, startRestartGroup, setKeyHash, startRestartGroup, applyKeyHash)
                    m2.s_2.z(setModifier, pinMaterialized, startRestartGroup)
                    i0.h_2.h(
                        null,
                        u2.j_2.c(-1729092349, PanicPinContent(destroyPublishedPublicKeysCount, panicFeatureOff), startRestartGroup),
                        startRestartGroup, 48, 1
                    )
                    // p(true) closes the PIN box node opened above.
                    startRestartGroup.p(true)
                    j1.c_2.e(q1_2.d(modifier, spacing), startRestartGroup)
                }
            }
            startRestartGroup.p(false)

            Sections.header(s6.e_2.M(R.string.panic_section_how, startRestartGroup), null, null, startRestartGroup, 0, 6)
            // destroyPublishedPublicKeysCount is the single format argument of the explanation
            // string.
            val explanation = s6.e_2.N(
                R.string.panic_explanation, arrayOf<Any?>(destroyPublishedPublicKeysCount), startRestartGroup
            )
            val bodyStyle = AppTypography.body
            val bodyColor = AppColors.secondaryText
            val horizontalPadding = Dimens.horizontalPadding
            d7_2.b(
                explanation, j1.c_2.v(modifier, horizontalPadding, 0.0f, 2), bodyColor, 0L, null, null, null, 0L, null,
                0L, 0, false, 0, 0, bodyStyle, startRestartGroup, 432, 1572864, 65528
            )
            Sections.header(
                ComposeOutlines.resourceString(modifier, horizontalPadding, startRestartGroup, R.string.panic_section_erased, startRestartGroup),
                null, null, startRestartGroup, 0, 6
            )

            val erasedBox = j1.c_2.v(modifier, horizontalPadding, 0.0f, 2)
            val erasedPolicy = j1.p_2.d(boxAlignment, false)
            val erasedKeyHash = startRestartGroup.T.hashCode()
            val erasedLocals = startRestartGroup.l()
            val erasedMaterialized = a3.a_2.c(erasedBox, startRestartGroup)
            startRestartGroup.f0()
            if (startRestartGroup.S) {
                startRestartGroup.k(nodeFactory)
            } else {
                startRestartGroup.p0()
            }
            m2.s_2.z(setMeasurePolicy, erasedPolicy, startRestartGroup)
            m2.s_2.z(setLocals, erasedLocals, startRestartGroup)
            ComposeOutlines.applyKeyHash(erasedKeyHash, startRestartGroup, setKeyHash, startRestartGroup, applyKeyHash)
            m2.s_2.z(setModifier, erasedMaterialized, startRestartGroup)
            i0.h_2.h(null, PanicLambdas.erasedItems, startRestartGroup, 48, 1)
            startRestartGroup.p(true)
            // This spacer is sized by horizontalPadding, not spacing.
            j1.c_2.e(q1_2.d(modifier, horizontalPadding), startRestartGroup)

            // Warning box with an icon and text in a row
            val warningBox = j1.c_2.t(
                d1.o_2.g(
                    e3.f_2.b(j1.c_2.v(modifier, horizontalPadding, 0.0f, 2), AppShapes.card),
                    AppColors.warningBackground, h3.z_2.b
                ),
                horizontalPadding
            )
            val warningPolicy = j1.p_2.d(boxAlignment, false)
            val warningKeyHash = startRestartGroup.T.hashCode()
            val warningLocals = startRestartGroup.l()
            val warningMaterialized = a3.a_2.c(warningBox, startRestartGroup)
            startRestartGroup.f0()
            if (startRestartGroup.S) {
                startRestartGroup.k(nodeFactory)
            } else {
                startRestartGroup.p0()
            }
            m2.s_2.z(setMeasurePolicy, warningPolicy, startRestartGroup)
            m2.s_2.z(setLocals, warningLocals, startRestartGroup)
            ComposeOutlines.applyKeyHash(warningKeyHash, startRestartGroup, setKeyHash, startRestartGroup, applyKeyHash)
            m2.s_2.z(setModifier, warningMaterialized, startRestartGroup)
            // The row spaces its children by spacing.
            val rowPolicy = j1.l1_2.a(j1.i.g(spacing), a3.d_2.W, startRestartGroup, 54)
            val rowKeyHash = startRestartGroup.T.hashCode()
            val rowLocals = startRestartGroup.l()
            val rowMaterialized = a3.a_2.c(modifier, startRestartGroup)
            startRestartGroup.f0()
            if (startRestartGroup.S) {
                startRestartGroup.k(nodeFactory)
            } else {
                startRestartGroup.p0()
            }
            m2.s_2.z(setMeasurePolicy, rowPolicy, startRestartGroup)
            m2.s_2.z(setLocals, rowLocals, startRestartGroup)
            ComposeOutlines.applyKeyHash(rowKeyHash, startRestartGroup, setKeyHash, startRestartGroup, applyKeyHash)
            m2.s_2.z(setModifier, rowMaterialized, startRestartGroup)
            val warningIcon = ca.l0_2.L()
            val iconTint = AppColors.warningIcon
            g2.b(warningIcon, null, q1_2.j(modifier, IconSizes.small), iconTint, startRestartGroup, 3504, 0)
            d7_2.b(
                s6.e_2.M(R.string.panic_warning, startRestartGroup), null, AppColors.warningText, 0L, null, null, null,
                0L, null, 0L, 0, false, 0, 0, bodyStyle, startRestartGroup, 384, 1572864, 65530
            )
            // Row, warning box and column are still open here, one per flag.
            ComposeOutlines.endGroups(startRestartGroup, true, true, true)
        }
        return Unit
    }
}
