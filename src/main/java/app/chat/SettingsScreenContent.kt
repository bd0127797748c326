package app.chat

import android.content.Context
import app.about.AboutIcons
import app.about.AboutLinkAction
import app.about.AboutSections
import app.security3.EncryptedPrefs
import app.security3.ReadReceiptPrefs
import app.settings.SettingsComponents
import app.ui.theme.Dimens
import app.ui.SectionHeaders
import com.sylisec.omniiasec.R
import j1.f1_2
import j1.q1_2
import m2.y0_2

/**
 * The index picks the content: 0 is the read-receipts row, 1 the biometric row, 2 the privacy and
 * terms links, and any other value the whole screen column. p1 is only read in that last case.
 */
class SettingsScreenContent(@JvmField val context: Context, @JvmField val index: Int) :
    (Any?, Any?, Any?) -> Any? {

    companion object {
        /**
         * Throws if the state value is null or is not a Boolean.
         */
        @JvmStatic
        fun isEnabled(state: y0_2<*>) = state.value as Boolean
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (index) {
            0 -> {
                val composer = p2 as m2.r_2
                // Example: changed = 0x12 gives 0x12 and 0x11 = 0x10 = 16, so the skip path is
                // possible. changed = 0x11 gives 17, so the row always renders.
                val changed = (p3 as Number).toInt()
                // Skip when nothing changed since the last composition
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.V()
                } else {
                    val view = m2.s_2.g(ReadReceiptPrefs.enabled, composer)
                    val icon = ChatComposables.readReceiptsIcon
                    val title = s6.e_2.M(R.string.settings_section_read_receipts, composer)
                    // Each branch passes its own integer key alongside its string resource.
                    val str = if (view.value as Boolean)
                        mh.b_2.i(composer, 1535186807, R.string.settings_read_receipts_on, composer, false)
                    else
                        mh.b_2.i(composer, 1535189240, R.string.settings_read_receipts_off, composer, false)
                    composer.b0(1535191965)
                    // The non-short-circuit `or` always runs both composer.h(context) and
                    // composer.f(view). With `||`, composer.f(view) would be skipped whenever the
                    // context check is true.
                    val invalid = composer.h(context) or composer.f(view)
                    var onToggle = composer.P()
                    // The cached SettingsToggleAction is reused unless a check reported true or
                    // the slot still holds m2.m_2.a.
                    if (invalid || onToggle === m2.m_2.a) {
                        onToggle = SettingsToggleAction(context, view, 0)
                        composer.m0(onToggle)
                    }
                    // Every b0 call in this file is followed by p(false) before the next sibling
                    // call. Keep that pairing when adding or moving calls.
                    composer.p(false)
                    s6.e_2.g(
                        icon,
                        title, str, onToggle as () -> Unit,
                        u2.j_2.c(
                            1884760352,
                            OnClickLambda(context, view, 0),
                            composer
                        ),
                        composer,
                        24582
                    )
                }
                Unit
            }
            1 -> {
                val composer = p2 as m2.r_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.V()
                } else {
                    composer.b0(1535329250)
                    var argument = composer.P()
                    val empty = m2.m_2.a
                    if (argument === empty) {
                        // This runs only while the slot holds m2.m_2.a. Later passes reuse the
                        // cached Boolean, so whether the biometric row appears is decided the
                        // first time through.
                        argument = oj.f_2.r(context).m(15) == 0
                        composer.m0(argument)
                    }
                    val bl = argument as Boolean
                    composer.p(false)

                    // When bl is false, this index emits nothing at all.
                    if (bl) {
                        composer.b0(1535336293)
                        var stored = composer.P()
                        if (stored === empty) {
                            // Only the exact string "true" enables the row. A missing value or any
                            // other text gives false. The wrapped result is cached and read back
                            // as view2.
                            stored = m2.s_2.s(EncryptedPrefs.getString(context, "gov_security", "biometric_enabled") == "true")
                            composer.m0(stored)
                        }
                        val view2 = stored as y0_2<*>
                        composer.p(false)
                        val composableLambda = u2.j_2.c(-873396584, BiometricIcon(view2, 0), composer)
                        val str2 = s6.e_2.M(R.string.profile_biometric, composer)
                        val groupKey: Int
                        val resId: Int
                        if (isEnabled(view2)) {
                            groupKey = 1535378130
                            resId = R.string.profile_biometric_on
                        } else {
                            groupKey = 1535379763
                            resId = R.string.profile_biometric_off
                        }
                        val str3 = mh.b_2.i(composer, groupKey, resId, composer, false)
                        composer.b0(1535382668)
                        // Only the context is checked here. view2 itself comes from this
                        // composer's own slot.
                        val invalid = composer.h(context)
                        var onToggle = composer.P()
                        if (invalid || onToggle === empty) {
                            // Index 1 selects the biometric behaviour of SettingsToggleAction.
                            // Index 0 above selects the read-receipts one.
                            onToggle = SettingsToggleAction(context, view2, 1)
                            composer.m0(onToggle)
                        }
                        composer.p(false)
                        s6.e_2.g(composableLambda, str2, str3, onToggle as () -> Unit, u2.j_2.c(-1428538212, OnClickLambda(context, view2, 1), composer), composer, 24582)
                    }
                }
                Unit
            }
            2 -> {
                val composer = p2 as m2.r_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.V()
                } else {
                    val privacyTitle = s6.e_2.M(R.string.about_privacy_policy, composer)
                    composer.b0(712352481)
                    val privacyInvalid = composer.h(context)
                    var onPrivacy = composer.P()
                    val empty = m2.m_2.a
                    if (privacyInvalid || onPrivacy === empty) {
                        // AboutLinkAction index 0 is the privacy link and index 1 the terms link.
                        onPrivacy = AboutLinkAction(context, 0)
                        composer.m0(onPrivacy)
                    }
                    composer.p(false)
                    SettingsComponents.settingItem(
                        privacyTitle,
                        onPrivacy as () -> Unit, null, null,
                        AboutIcons.privacyPolicyIcon,
                        composer,
                        24576,
                        12
                    )
                    // The divider sits between the two link items.
                    SettingsComponents.settingDivider(0, composer)
                    val termsTitle = s6.e_2.M(R.string.about_terms, composer)
                    composer.b0(712364927)
                    val termsInvalid = composer.h(context)
                    var onTerms = composer.P()
                    if (termsInvalid || onTerms === empty) {
                        onTerms = AboutLinkAction(context, 1)
                        composer.m0(onTerms)
                    }
                    composer.p(false)
                    SettingsComponents.settingItem(
                        termsTitle,
                        onTerms as () -> Unit, null, null,
                        AboutIcons.termsIcon,
                        composer,
                        24576,
                        12
                    )
                }
                Unit
            }
            else -> {
                val padding = p1 as f1_2
                val composer = p2 as m2.r_2
                val changed = (p3 as Number).toInt()
                // Applies only when bits 1–2 of changed are clear. Example: changed = 0 becomes 4
                // if composer.f(padding) is true, otherwise 2. A changed that already has bit 1 or
                // 2 set is kept unchanged.
                val dirty = if ((changed and 6) == 0) changed or (if (composer.f(padding)) 4 else 2) else changed

                // Mask 0x13 keeps bits 0, 1 and 4. dirty = 0x12 can skip, but dirty = 0x14
                // (padding reported changed) gives 0x10 and always renders.
                if ((dirty and 0x13) == 18 && composer.E()) {
                    composer.V()
                } else {
                    val modifier = j1.c_2.x(
                        d1.o_2.r(j1.c_2.s(q1_2.c, padding), d1.o_2.q(composer), true),
                        0.0F, 0.0F, 0.0F, Dimens.screenBottomPadding, 7
                    )
                    val columnPolicy = j1.v_2.a(j1.i.c, a3.d_2.Z, composer, 0)
                    // For each node in this file, the key, local map and modifier are read before
                    // f0(). They are then applied after it in the same order: policy, local map,
                    // key, update, modifier.
                    val compositeKey = composer.T.hashCode()
                    val localMap = composer.l()
                    val columnModifier = a3.a_2.c(modifier, composer)
                    val nodeFactory = a4.f_2.b
                    // Emit the column layout node
                    composer.f0()
                    // Exactly one of k(nodeFactory) or p0() runs per node, chosen by composer.S.
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.p0()
                    }
                    val setMeasurePolicy = a4.f_2.e
                    m2.s_2.z(setMeasurePolicy, columnPolicy, composer)
                    val setLocalMap = a4.f_2.d
                    m2.s_2.z(setLocalMap, localMap, composer)
                    val setCompositeKey = a4.f_2.f
                    m2.s_2.p(composer, compositeKey, setCompositeKey)
                    val updateNode = a4.f_2.g
                    m2.s_2.v(composer, updateNode)
                    val setModifier = a4.f_2.c
                    m2.s_2.z(setModifier, columnModifier, composer)
                    val topSpacing = Dimens.topSpacing
                    val modifierRoot = a3.p_2.a
                    j1.c_2.e(q1_2.d(modifierRoot, topSpacing), composer)
                    AboutSections.topBanner(0, composer)
                    val sectionSpacing = Dimens.sectionSpacing
                    SectionHeaders.sectionHeader(
                        mh.b_2.t(modifierRoot, sectionSpacing, composer, R.string.about_section_crypto, composer),
                        null, null, composer, 0, 6
                    )

                    // Crypto section box
                    val cryptoModifier = j1.c_2.v(modifierRoot, sectionSpacing, 0.0F, 2)
                    val topStart = a3.d_2.a
                    val cryptoPolicy = j1.p_2.d(topStart, false)
                    val cryptoKey = composer.T.hashCode()
                    val cryptoLocalMap = composer.l()
                    val cryptoBoxModifier = a3.a_2.c(cryptoModifier, composer)
                    composer.f0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.p0()
                    }
                    m2.s_2.z(setMeasurePolicy, cryptoPolicy, composer)
                    m2.s_2.z(setLocalMap, cryptoLocalMap, composer)
                    // Takes the same key, key setter and update values as the m2.s_2.p and
                    // m2.s_2.v pair used for the column.
                    mh.b_2.n(cryptoKey, composer, setCompositeKey, composer, updateNode)
                    m2.s_2.z(setModifier, cryptoBoxModifier, composer)
                    AboutSections.cryptoCard(0, composer)
                    // Closes the crypto box opened by the f0() above.
                    composer.p(true)

                    // Gap between the crypto box and the links header.
                    j1.c_2.e(q1_2.d(modifierRoot, sectionSpacing), composer)
                    SectionHeaders.sectionHeader(s6.e_2.M(R.string.about_section_links, composer), null, null, composer, 0, 6)

                    // Links section box
                    val linksModifier = j1.c_2.v(modifierRoot, sectionSpacing, 0.0F, 2)
                    val linksPolicy = j1.p_2.d(topStart, false)
                    val linksKey = composer.T.hashCode()
                    val linksLocalMap = composer.l()
                    val linksBoxModifier = a3.a_2.c(linksModifier, composer)
                    composer.f0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.p0()
                    }
                    m2.s_2.z(setMeasurePolicy, linksPolicy, composer)
                    m2.s_2.z(setLocalMap, linksLocalMap, composer)
                    mh.b_2.n(linksKey, composer, setCompositeKey, composer, updateNode)
                    m2.s_2.z(setModifier, linksBoxModifier, composer)
                    SettingsComponents.settingGroup(
                        null,
                        u2.j_2.c(-1294012890, SettingsScreenContent(context, 2), composer),
                        composer,
                        48,
                        1
                    )
                    // Closes the links box.
                    composer.p(true)
                    // Closes the outer column opened at the first f0(). One p(true) is needed for
                    // every f0().
                    composer.p(true)
                }
                Unit
            }
        }
    }
}
