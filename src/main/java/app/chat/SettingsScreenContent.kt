package app.chat

import android.content.Context
import app.about.AboutIcons
import app.ui.panic.MiscActions as AboutLinkAction
import app.chat.util.AppDataUtils
import app.security3.EncryptedPrefs
import app.security3.ReadReceiptPrefs
import i0.SettingItemComposable as SettingsComponents
import app.ui.theme.Dimens
import app.ui.components.SectionHeaders
import com.sylisec.omniiasec.R
import androidx.compose.foundation.layout.PaddingValues as f1_2
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.MutableState as y0_2
import androidx.biometric.BiometricManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composer
import androidx.compose.runtime.cache
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.chat2.LayoutNodes
import app.chat2.composableValue
import app.ui.components.ListComposables
import ui.compose.runComposable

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
                val composer = p2 as Composer
                // Example: changed = 0x12 gives 0x12 and 0x11 = 0x10 = 16, so the skip path is
                // possible. changed = 0x11 gives 17, so the row always renders.
                val changed = (p3 as Number).toInt()
                // Skip when nothing changed since the last composition
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val view = composableValue(composer) { ReadReceiptPrefs.readReceipts.collectAsState() }
                    val icon = ChatComposables.readReceiptsIcon
                    val title = composableValue(composer) { stringResource(R.string.settings_section_read_receipts) }
                    // Each branch passes its own integer key alongside its string resource.
                    val str = if (view.value as Boolean)
                        mh.b_2.i(composer, 1535186807, R.string.settings_read_receipts_on, composer, false)
                    else
                        mh.b_2.i(composer, 1535189240, R.string.settings_read_receipts_off, composer, false)
                    composer.startReplaceGroup(1535191965)
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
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
                    */
                    val onToggle = composer.cache(composer.changed(context) or composer.changed(view)) { SettingsToggleAction(context, view, 0) }
                    // Every b0 call in this file is followed by p(false) before the next sibling
                    // call. Keep that pairing when adding or moving calls.
                    composer.endReplaceGroup()
                    SettingSlotRow.settingRow(
                        icon,
                        title, str, onToggle as () -> Unit,
                        (composableValue(composer) { rememberComposableLambda(
                            1884760352,
                            true,
                            OnClickLambda(context, view, 0),
                            ) }
                        ),
                        composer,
                        24582
                    )
                }
                Unit
            }
            1 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceGroup(1535329250)
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    var argument = composer.P()
                    val empty = m2.m_2.a
                    if (argument === empty) {
                        // This runs only while the slot holds m2.m_2.a. Later passes reuse the
                        // cached Boolean, so whether the biometric row appears is decided the
                        // first time through.
                        argument = oj.f_2.r(context).m(15) == 0
                        composer.m0(argument)
                    }
                    */
                    val argument = composer.cache(false) { BiometricManager.from(context).canAuthenticate(15) == 0 }
                    val bl = argument as Boolean
                    composer.endReplaceGroup()

                    // When bl is false, this index emits nothing at all.
                    if (bl) {
                        composer.startReplaceGroup(1535336293)
                        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                        var stored = composer.P()
                        if (stored === empty) {
                            // Only the exact string "true" enables the row. A missing value or any
                            // other text gives false. The wrapped result is cached and read back
                            // as view2.
                            stored = m2.s_2.s(EncryptedPrefs.getString(context, "gov_security", "biometric_enabled") == "true")
                            composer.m0(stored)
                        }
                        */
                        val stored = composer.cache(false) { mutableStateOf(EncryptedPrefs.getString(context, "gov_security", "biometric_enabled") == "true") }
                        val view2 = stored as y0_2<*>
                        composer.endReplaceGroup()
                        val composableLambda = composableValue(composer) { rememberComposableLambda(-873396584, true, BiometricIcon(view2, 0)) }
                        val str2 = composableValue(composer) { stringResource(R.string.profile_biometric) }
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
                        composer.startReplaceGroup(1535382668)
                        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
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
                        */
                        val onToggle = composer.cache(composer.changed(context)) { SettingsToggleAction(context, view2, 1) }
                        composer.endReplaceGroup()
                        SettingSlotRow.settingRow(composableLambda, str2, str3, onToggle as () -> Unit, composableValue(composer) { rememberComposableLambda(-1428538212, true, OnClickLambda(context, view2, 1)) }, composer, 24582)
                    }
                }
                Unit
            }
            2 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val privacyTitle = composableValue(composer) { stringResource(R.string.about_privacy_policy) }
                    composer.startReplaceGroup(712352481)
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    val privacyInvalid = composer.h(context)
                    var onPrivacy = composer.P()
                    val empty = m2.m_2.a
                    if (privacyInvalid || onPrivacy === empty) {
                        // AboutLinkAction index 0 is the privacy link and index 1 the terms link.
                        onPrivacy = AboutLinkAction(context, 0)
                        composer.m0(onPrivacy)
                    }
                    */
                    val onPrivacy = composer.cache(composer.changed(context)) { AboutLinkAction(context, 0) }
                    composer.endReplaceGroup()
                    SettingsComponents.settingItem(
                        privacyTitle,
                        onPrivacy as () -> Unit, null, null,
                        AboutIcons.privacyPolicyIcon,
                        composer,
                        24576,
                        12
                    )
                    // The divider sits between the two link items.
                    ListComposables.settingItemSpacer(0, composer)
                    val termsTitle = composableValue(composer) { stringResource(R.string.about_terms) }
                    composer.startReplaceGroup(712364927)
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    val termsInvalid = composer.h(context)
                    var onTerms = composer.P()
                    if (termsInvalid || onTerms === empty) {
                        onTerms = AboutLinkAction(context, 1)
                        composer.m0(onTerms)
                    }
                    */
                    val onTerms = composer.cache(composer.changed(context)) { AboutLinkAction(context, 1) }
                    composer.endReplaceGroup()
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
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // Applies only when bits 1–2 of changed are clear. Example: changed = 0 becomes 4
                // if composer.f(padding) is true, otherwise 2. A changed that already has bit 1 or
                // 2 set is kept unchanged.
                val dirty = if ((changed and 6) == 0) changed or (if (composer.changed(padding)) 4 else 2) else changed

                // Mask 0x13 keeps bits 0, 1 and 4. dirty = 0x12 can skip, but dirty = 0x14
                // (padding reported changed) gives 0x10 and always renders.
                if ((dirty and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val modifier = (
                        Modifier.fillMaxSize().padding(padding).verticalScroll(composableValue(composer) { rememberScrollState() }, true)).padding(
                        bottom = Dimens.screenBottomPadding
                    )
                    /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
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
                    */
                    LayoutNodes.startNode(composer, LayoutNodes.column(Arrangement.Top, Alignment.Start, composer, 0), modifier)
                    val topSpacing = Dimens.topSpacing
                    val modifierRoot = Modifier
                    runComposable(composer, 0) { Spacer(modifierRoot.height(topSpacing)) }
                    AppDataUtils.showAboutHeader(0, composer)
                    val sectionSpacing = Dimens.sectionSpacing
                    SectionHeaders.SectionHeader(
                        composableValue(composer) { Spacer(modifierRoot.height(sectionSpacing)); stringResource(R.string.about_section_crypto) },
                        null, null, composer, 0, 6
                    )

                    // Crypto section box
                    val cryptoModifier = modifierRoot.padding(horizontal = sectionSpacing)
                    val topStart = Alignment.TopStart
                    /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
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
                    */
                    LayoutNodes.startNode(composer, LayoutNodes.box(topStart, false), cryptoModifier)
                    AppDataUtils.showCryptoInfoSection(0, composer)
                    // Closes the crypto box opened by the f0() above.
                    /* Library code inlined here (Compose's Box: the end of its node), not built (the library's own copy runs):
                    composer.p(true)
                    */
                    composer.endNode()

                    // Gap between the crypto box and the links header.
                    runComposable(composer, 0) { Spacer(modifierRoot.height(sectionSpacing)) }
                    SectionHeaders.SectionHeader(composableValue(composer) { stringResource(R.string.about_section_links) }, null, null, composer, 0, 6)

                    // Links section box
                    val linksModifier = modifierRoot.padding(horizontal = sectionSpacing)
                    /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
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
                    */
                    LayoutNodes.startNode(composer, LayoutNodes.box(topStart, false), linksModifier)
                    SettingsComponents.settingGroup(
                        null,
                        composableValue(composer) { rememberComposableLambda(-1294012890, true, SettingsScreenContent(context, 2)) },
                        composer,
                        48,
                        1
                    )
                    // Closes the links box.
                    /* Library code inlined here (Compose's Box: the end of its node), not built (the library's own copy runs):
                    composer.p(true)
                    */
                    composer.endNode()
                    // Closes the outer column opened at the first f0(). One p(true) is needed for
                    // every f0().
                    /* Library code inlined here (Compose's Column: the end of its node), not built (the library's own copy runs):
                    composer.p(true)
                    */
                    composer.endNode()
                }
                Unit
            }
        }
    }
}
