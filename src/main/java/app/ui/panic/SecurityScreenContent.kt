@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.panic

import actions.StateAction
import actions.TrailingContent
import android.content.Context
import app.chat2.LayoutNodes
import androidx.compose.runtime.cache
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.material3.TextButton
import androidx.compose.ui.unit.dp
import app.ui.components.AppButton
import components.SettingsSectionHeader
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import app.chat2.composableValue
import settings.SettingItem
import settings.SettingItemSpacer
import ui.compose.runComposable
import androidx.compose.runtime.State
import app.ui.theme.AppColors as ColorPalette
import app.ui.theme.Dimensions
import app.ui.theme.IconSizes
import app.ui.theme.AppTypography as TextStyles
import app.call.DispatchTask as ContextAction
import com.cyvofen.govchat.core.model.ContactVerificationStatus
import com.cyvofen.govchat.core.model.HomeUiState
import com.sylisec.omniiasec.R
import app.chat2.CallHistoryScreen
import components.FingerprintComponents
import app.tasks.DispatchFunction
import app.security3.SecurityMode as LockType
import app.security.SecurityUiState
import app.security.SecurityViewModel
import settings.SettingsComponents
import app.storage2.StorageUiState
import app.ui.buttons.ButtonVariant
import app.contacts.verification.VerifyIdentityUiState as ContactVerificationUiState
import app.contacts.verification.ContactVerificationViewModel
import app.chat.ui.VerificationPrefsAction as VerificationAction
import app.chat.ui.ContactDialogButtons

/**
 * One invokable type serves four screens. The constructor that is used sets branch, and branch
 * decides what each untyped field holds, so every branch casts the fields back to its own types.
 * For example, pinState is a MutableState<Boolean> for branches 0 and 1, a
 * MutableState<HomeUiState> for 3 and a ContactVerificationViewModel for 2.
 */
class SecurityScreenContent private constructor(
    val branch: Int,
    val onAction: () -> Unit,
    val pinState: Any?,
    val subject: Any?,
    val context: Any?,
    val state: State<*>
) : (Any?, Any?, Any?) -> Any? {

    /**
     * Branch 0 is the security settings. pinState is the state handed to the auto-lock row's
     * StateAction.
     */
    constructor(
        onAction: () -> Unit,
        subject: SecurityViewModel,
        context: Context,
        state: State<SecurityUiState>,
        pinState: MutableState<Boolean>
    ) : this(0, onAction, pinState, subject, context, state)

    /**
     * Branch 1 is the storage list. The context slot carries onItemAction, and state is the list's
     * MutableState<Boolean>.
     */
    constructor(
        onAction: () -> Unit,
        subject: StorageUiState,
        onItemAction: (Any?, Any?) -> Any?,
        pinState: MutableState<Boolean>,
        state: MutableState<Boolean>
    ) : this(1, onAction, pinState, subject, onItemAction, state)

    /**
     * Branch 3: subject carries onItemClick and context carries onSecondaryAction. invoke sends
     * every branch other than 0, 1 and 2 to the home list, so this value only needs to avoid those
     * three.
     */
    constructor(
        onItemClick: (Any?) -> Any?,
        onAction: () -> Unit,
        onSecondaryAction: () -> Unit,
        state: MutableState<List<Any?>>,
        pinState: MutableState<HomeUiState>
    ) : this(3, onAction, pinState, onItemClick, onSecondaryAction, state)

    /**
     * Branch 2 is contact verification. subject is the contact name, and pinState holds the view
     * model.
     */
    constructor(
        state: MutableState<ContactVerificationUiState>,
        subject: String,
        pinState: ContactVerificationViewModel,
        context: Context,
        onAction: () -> Unit
    ) : this(2, onAction, pinState, subject, context, state)

    /**
     * p2 must be the composer and p3 a Number of change bits. p1 is the padding for branches 1 and
     * 2 and is ignored by 0 and 3. A wrong type in any slot throws ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (branch) {
            0 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                val context = this.context as Context
                val viewModel = subject as SecurityViewModel
                // Skips the content when nothing changed since the last composition.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Both labels open onAction. Only the text differs: modify when the lock type
                    // is PIN, setup otherwise.
                    val lockType = (state.value as SecurityUiState).securityMode
                    val pin = LockType.PIN
                    runComposable(composer, 0) { SettingItem(
                        if (lockType == pin)
                            stringResource(R.string.security_pin_modify)
                        else
                            stringResource(R.string.security_pin_setup),
                        onAction, null, null, null
                    ) }
                    runComposable(composer, 0) { SettingItemSpacer() }
                    val autoLockTitle = composableValue(composer) { stringResource(R.string.security_autolock) }
                    val autoLockValue = SettingsComponents.autoLockLabel((state.value as SecurityUiState).autoLockMinutes, composer)
                    composer.startReplaceGroup(-1766047991)
                    val clickState = this.pinState as MutableState<*>
                    // The action is built only while the slot still holds the empty marker. Unlike
                    // the biometric action below, it is not rebuilt when pinState changes.
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    var autoLockClick = composer.P()
                    val empty = m2.m_2.a
                    if (autoLockClick === empty) {
                        autoLockClick = StateAction(clickState, 15)
                        composer.m0(autoLockClick)
                    }
                    */
                    val autoLockClick = composer.cache(false) { StateAction(clickState, 15) }
                    val onAutoLockClick = autoLockClick as () -> Unit
                    composer.endReplaceGroup()
                    runComposable(composer, 0) { SettingItem(autoLockTitle, onAutoLockClick, null, autoLockValue, null) }
                    // The biometric row appears only when biometrics are available and the PIN
                    // lock is active. Both flags come from the current state.value.
                    if ((state.value as SecurityUiState).isBiometricAvailable && (state.value as SecurityUiState).securityMode == pin) {
                        runComposable(composer, 0) { SettingItemSpacer() }
                        val biometricTitle = composableValue(composer) { stringResource(R.string.profile_biometric) }
                        val biometricSubtitle = composableValue(composer) { stringResource(R.string.security_biometric_sub) }
                        composer.startReplaceGroup(-1766023054)
                        // `or` rather than `||`, so both h calls always run even when the first
                        // returns true. The action is rebuilt when either viewModel or context
                        // reports true.
                        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                        val invalid = composer.h(viewModel) or composer.h(context)
                        var biometricClick = composer.P()
                        if (invalid || biometricClick === empty) {
                            biometricClick = ContextAction(3, viewModel, context)
                            composer.m0(biometricClick)
                        }
                        */
                        val biometricClick = composer.cache(composer.changed(viewModel) or composer.changed(context)) { ContextAction(3, viewModel, context) }
                        val onBiometricClick = biometricClick as () -> Unit
                        composer.endReplaceGroup()
                        runComposable(composer, 0) { SettingItem(
                            biometricTitle, onBiometricClick, null, biometricSubtitle,
                            rememberComposableLambda(-187861806, true, TrailingContent(viewModel, context, state, 2)) as @Composable () -> Unit,
                        ) }
                    }
                }
            }
            1 -> {
                val padding = p1 as PaddingValues
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // If bits 0b110 of changed are clear, add 4 when composer.f(padding) is true, else
                // 2. Example: changed = 16 with f false gives dirty = 18. changed = 0 with f true
                // gives dirty = 4.
                val dirty = if ((changed and 6) == 0) changed or (if (composer.changed(padding)) 4 else 2) else changed
                // The mask 0x13 includes the padding bits. The skip path is possible only when
                // dirty comes out as 18, for example from changed = 16 with f false.
                if ((dirty and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val listModifier = Modifier.fillMaxSize().padding(padding).statusBarsPadding()
                    val contentPadding = PaddingValues(bottom = 32.dp)
                    composer.startReplaceGroup(-1918864510)
                    // All three checks always run. The list content is rebuilt when onAction,
                    // storage or onItemAction reports a change. clickState and listState are not
                    // checked.
                    val invalid = composer.changed(onAction) or composer.changed(subject as StorageUiState) or
                        composer.changed(context as Function2<*, *, *>)
                    val storage = subject as StorageUiState
                    val onItemAction = context as Function2<*, *, *>
                    val clickState = pinState as MutableState<*>
                    val listState = state as MutableState<*>
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    var listContent = composer.P()
                    if (invalid || listContent === m2.m_2.a) {
                        val content = StorageListContent(storage, onAction, onItemAction, clickState, listState, 2)
                        composer.m0(content)
                        listContent = content
                    }
                    */
                    val listContent = composer.cache(invalid) { DispatchFunction(2, storage, onAction, onItemAction, clickState, listState) }
                    val content = listContent as LazyListScope.() -> Unit
                    composer.endReplaceGroup()
                    runComposable(composer, 0) { LazyColumn(listModifier, contentPadding = contentPadding, content = content) }
                }
            }
            2 -> {
                val padding = p1 as PaddingValues
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                val dirty = if ((changed and 6) == 0) changed or (if (composer.changed(padding)) 4 else 2) else changed
                if ((dirty and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceGroup(-266795731)
                    // While loading, only a progress indicator in a padded box is shown. There are
                    // no fingerprints and no buttons.
                    if ((state.value as ContactVerificationUiState).isLoading) {
                        val boxModifier = Modifier.fillMaxSize().padding(padding)
                        /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                        val boxPolicy = j1.p_2.d(a3.d_2.e, false)
                        val keyHash = composer.T.hashCode()
                        val localMap = composer.l()
                        val materialized = a3.a_2.c(boxModifier, composer)
                        val factory = a4.f_2.b
                        // Opens a layout node. k(factory) runs when composer.S is true, otherwise
                        // p0(). Then the policy, local map, key hash and modifier are set, in the
                        // same order as every other node here.
                        composer.f0()
                        if (composer.S) {
                            composer.k(factory)
                        } else {
                            composer.p0()
                        }
                        m2.s_2.z(a4.f_2.e, boxPolicy, composer)
                        m2.s_2.z(a4.f_2.d, localMap, composer)
                        m2.s_2.p(composer, keyHash, a4.f_2.f)
                        m2.s_2.v(composer, a4.f_2.g)
                        m2.s_2.z(a4.f_2.c, materialized, composer)
                        */
                        LayoutNodes.startNode(composer, LayoutNodes.box(Alignment.Center, false), boxModifier)
                        runComposable(composer, 0) { CircularProgressIndicator(color = ColorPalette.progressIndicator) }
                        // The first call closes the box node. The second closes the group opened
                        // before the isLoading check.
                        /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
                        composer.p(true)
                        */
                        composer.endNode()
                        composer.endReplaceGroup()
                    } else {
                        // Closes the group opened before the isLoading check before the column is
                        // built.
                        composer.endReplaceGroup()
                        // Either fingerprint may be null. Each null one is replaced by placeholder
                        // text in its own box.
                        val ownFingerprint = (state.value as ContactVerificationUiState).myFingerprint
                        val contactFingerprint = (state.value as ContactVerificationUiState).contactFingerprint
                        val columnModifier = (
                            Modifier.fillMaxSize().padding(padding).verticalScroll(composableValue(composer) { rememberScrollState() }, true)).padding(
                            bottom = Dimensions.bottomPadding
                        )
                        val horizontalAlignment = Alignment.CenterHorizontally
                        val name = subject as String
                        val viewModel = pinState as ContactVerificationViewModel
                        val context = this.context as Context
                        /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
                        val columnPolicy = j1.v_2.a(j1.i.c, horizontalAlignment, composer, 48)
                        val keyHash = composer.T.hashCode()
                        val localMap = composer.l()
                        val materialized = a3.a_2.c(columnModifier, composer)
                        val factory = a4.f_2.b
                        composer.f0()
                        if (composer.S) {
                            composer.k(factory)
                        } else {
                            composer.p0()
                        }
                        val setMeasurePolicy = a4.f_2.e
                        m2.s_2.z(setMeasurePolicy, columnPolicy, composer)
                        val setLocalMap = a4.f_2.d
                        m2.s_2.z(setLocalMap, localMap, composer)
                        val setKeyHash = a4.f_2.f
                        m2.s_2.p(composer, keyHash, setKeyHash)
                        val applyNode = a4.f_2.g
                        m2.s_2.v(composer, applyNode)
                        val setModifier = a4.f_2.c
                        m2.s_2.z(setModifier, materialized, composer)
                        */
                        LayoutNodes.startNode(composer, LayoutNodes.column(Arrangement.Top, horizontalAlignment, composer, 48), columnModifier)
                        val contentPadding = Dimensions.contentPadding
                        val modifier = Modifier
                        runComposable(composer, 0) { Spacer(modifier.height(contentPadding)) }
                        // The contact name fills the instruction's format argument.
                        val instruction = composableValue(composer) { stringResource(R.string.verify_instruction, name) }
                        val bodyStyle = TextStyles.body
                        val secondaryColor = ColorPalette.textSecondary
                        runComposable(composer, 0) { Text(
                            instruction, modifier.padding(horizontal = contentPadding), secondaryColor,
                            textAlign = TextAlign.Center, style = bodyStyle
                        ) }
                        val sectionSpacing = Dimensions.sectionSpacing
                        runComposable(composer, 0) { Spacer(modifier.height(sectionSpacing)) }
                        runComposable(composer, 0) { SettingsSectionHeader(stringResource(R.string.verify_fingerprint_of, name)) }

                        val contactBoxModifier = modifier.fillMaxWidth(1.0f).padding(horizontal = contentPadding)
                        val topStart = Alignment.TopStart
                        /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                        val contactBoxPolicy = j1.p_2.d(topStart, false)
                        val contactKeyHash = composer.T.hashCode()
                        val contactLocalMap = composer.l()
                        val contactMaterialized = a3.a_2.c(contactBoxModifier, composer)
                        composer.f0()
                        if (composer.S) {
                            composer.k(factory)
                        } else {
                            composer.p0()
                        }
                        m2.s_2.z(setMeasurePolicy, contactBoxPolicy, composer)
                        m2.s_2.z(setLocalMap, contactLocalMap, composer)
                        m2.s_2.p(composer, contactKeyHash, setKeyHash)
                        m2.s_2.v(composer, applyNode)
                        m2.s_2.z(setModifier, contactMaterialized, composer)
                        */
                        LayoutNodes.startNode(composer, LayoutNodes.box(topStart, false), contactBoxModifier)
                        // Without a contact fingerprint, the session placeholder text is shown.
                        if (contactFingerprint != null) {
                            composer.startReplaceGroup(538448430)
                            FingerprintComponents.fingerprintText(0, null, contactFingerprint, composer)
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(538553892)
                            runComposable(composer, 0) { Text(
                                stringResource(R.string.verify_no_fingerprint_session), color = secondaryColor,
                                style = bodyStyle
                            ) }
                            composer.endReplaceGroup()
                        }
                        // Closes the contact fingerprint box.
                        /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
                        composer.p(true)
                        */
                        composer.endNode()
                        runComposable(composer, 0) { Spacer(modifier.height(sectionSpacing)) }
                        runComposable(composer, 0) { SettingsSectionHeader(stringResource(R.string.verify_your_fingerprint)) }

                        val ownBoxModifier = modifier.fillMaxWidth(1.0f).padding(horizontal = contentPadding)
                        /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                        val ownBoxPolicy = j1.p_2.d(topStart, false)
                        val ownKeyHash = composer.T.hashCode()
                        val ownLocalMap = composer.l()
                        val ownMaterialized = a3.a_2.c(ownBoxModifier, composer)
                        composer.f0()
                        if (composer.S) {
                            composer.k(factory)
                        } else {
                            composer.p0()
                        }
                        m2.s_2.z(setMeasurePolicy, ownBoxPolicy, composer)
                        m2.s_2.z(setLocalMap, ownLocalMap, composer)
                        m2.s_2.p(composer, ownKeyHash, setKeyHash)
                        m2.s_2.v(composer, applyNode)
                        m2.s_2.z(setModifier, ownMaterialized, composer)
                        */
                        LayoutNodes.startNode(composer, LayoutNodes.box(topStart, false), ownBoxModifier)
                        if (ownFingerprint != null) {
                            composer.startReplaceGroup(539286515)
                            FingerprintComponents.fingerprintText(0, null, ownFingerprint, composer)
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(539386924)
                            runComposable(composer, 0) { Text(
                                stringResource(R.string.verify_no_fingerprint), color = secondaryColor,
                                style = bodyStyle
                            ) }
                            composer.endReplaceGroup()
                        }
                        // Closes the own fingerprint box.
                        /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
                        composer.p(true)
                        */
                        composer.endNode()
                        runComposable(composer, 0) { Spacer(modifier.height(sectionSpacing)) }

                        composer.startReplaceGroup(-1671548719)
                        // Status is read again at the buttons row. The badge and the button choice
                        // each use their own read of state.value.
                        val currentStatus = (state.value as ContactVerificationUiState).verificationStatus
                        val verified = ContactVerificationStatus.Verified
                        // The badge, its text and the spacing after it appear only for Verified.
                        // Any other status leaves this group empty.
                        if (currentStatus == verified) {
                            val icon = Icons.Filled.VerifiedUser
                            val iconTint = ColorPalette.verifiedIcon
                            runComposable(composer, 0) { Icon(icon, null, modifier.size(IconSizes.statusIcon), iconTint) }
                            val verifiedText = composableValue(composer) { Spacer(modifier.width(Dimensions.iconTextGap)); stringResource(R.string.verify_verified) }
                            val verifiedStyle = TextStyles.label.copy(fontWeight = FontWeight.SemiBold)
                            runComposable(composer, 0) { Text(
                                verifiedText, color = ColorPalette.verifiedText,
                                style = verifiedStyle
                            ) }
                            runComposable(composer, 0) { Spacer(modifier.height(sectionSpacing)) }
                        }
                        composer.endReplaceGroup()

                        val buttonsModifier = modifier.fillMaxWidth(1.0f).padding(horizontal = contentPadding)
                        /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
                        val buttonsPolicy = j1.v_2.a(j1.i.g(Dimensions.buttonSpacing), a3.d_2.Z, composer, 6)
                        val buttonsKeyHash = composer.T.hashCode()
                        val buttonsLocalMap = composer.l()
                        val buttonsMaterialized = a3.a_2.c(buttonsModifier, composer)
                        composer.f0()
                        if (composer.S) {
                            composer.k(factory)
                        } else {
                            composer.p0()
                        }
                        m2.s_2.z(setMeasurePolicy, buttonsPolicy, composer)
                        m2.s_2.z(setLocalMap, buttonsLocalMap, composer)
                        m2.s_2.p(composer, buttonsKeyHash, setKeyHash)
                        m2.s_2.v(composer, applyNode)
                        m2.s_2.z(setModifier, buttonsMaterialized, composer)
                        */
                        LayoutNodes.startNode(composer, LayoutNodes.column(Arrangement.spacedBy(Dimensions.buttonSpacing), Alignment.Start, composer, 6), buttonsModifier)
                        val statusNow = (state.value as ContactVerificationUiState).verificationStatus
                        /* Library code inlined here (Compose's remember: the empty-slot marker that its body compares with), not built (the library's own copy runs):
                        val empty = m2.m_2.a
                        */
                        // Any status other than Verified offers the mark action, and Verified
                        // offers revoke. Exactly one button is ever shown.
                        if (statusNow != verified) {
                            composer.startReplaceGroup(540866585)
                            val markLabel = composableValue(composer) { stringResource(R.string.verify_mark) }
                            composer.startReplaceGroup(-121095848)
                            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                            val invalid = composer.h(viewModel) or composer.h(context)
                            var markClick = composer.P()
                            if (invalid || markClick === empty) {
                                // Code 0 is the mark action, built with the same viewModel and
                                // context invalidation as the biometric row.
                                markClick = VerificationAction(viewModel, context, 0)
                                composer.m0(markClick)
                            }
                            */
                            val markClick = composer.cache(composer.changed(viewModel) or composer.changed(context)) { VerificationAction(viewModel, context, 0) }
                            val onMarkClick = markClick as () -> Unit
                            composer.endReplaceGroup()
                            // The fifth argument is true only when a contact fingerprint exists,
                            // so this button's setting depends on a session fingerprint being
                            // present.
                            runComposable(composer, 0) { AppButton(markLabel, onMarkClick, variant = ButtonVariant.Primary, enabled = contactFingerprint != null) }
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(541208174)
                            val revokeLabel = composableValue(composer) { stringResource(R.string.verify_revoke) }
                            composer.startReplaceGroup(-121084706)
                            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                            val invalid = composer.h(viewModel) or composer.h(context)
                            var revokeClick = composer.P()
                            if (invalid || revokeClick === empty) {
                                // Code 1 is the revoke action. It is rebuilt under the same
                                // conditions as the mark action.
                                revokeClick = VerificationAction(viewModel, context, 1)
                                composer.m0(revokeClick)
                            }
                            */
                            val revokeClick = composer.cache(composer.changed(viewModel) or composer.changed(context)) { VerificationAction(viewModel, context, 1) }
                            val onRevokeClick = revokeClick as () -> Unit
                            composer.endReplaceGroup()
                            runComposable(composer, 0) { AppButton(revokeLabel, onRevokeClick, variant = ButtonVariant.Outlined) }
                            composer.endReplaceGroup()
                        }
                        val fullWidth = modifier.fillMaxWidth(1.0f)
                        val backContent = ContactDialogButtons.continueLabel
                        // The full-width back button always invokes onAction, whatever the status.
                        runComposable(composer, 0) { TextButton(onAction, fullWidth, content = backContent) }
                        // The first call closes the buttons row and the second closes the outer
                        // column.
                        /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
                        composer.p(true)
                        */
                        composer.endNode()
                        /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
                        composer.p(true)
                        */
                        composer.endNode()
                    }
                }
            }
            else -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Items come from state, but the loading flag comes from the HomeUiState held
                    // in pinState.
                    val items = state.value as List<*>
                    val loading = ((pinState as State<*>).value as HomeUiState).isLoading
                    val onItemClick = subject as Function1<*, *>
                    val onSecondaryAction = context as () -> Unit
                    runComposable(composer, 0) { CallHistoryScreen(items as List<com.cyvofen.govchat.core.model.CallUI>, loading, Modifier, onItemClick as (com.cyvofen.govchat.core.model.CallUI) -> Unit, onSecondaryAction) }
                }
            }
        }
        // Always Unit, on every branch and on the skip path.
        return Unit
    }
}
