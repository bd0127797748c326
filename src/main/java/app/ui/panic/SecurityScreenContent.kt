package app.ui.panic

import actions.StateAction
import actions.TrailingContent
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.ui.theme.AppColors as ColorPalette
import app.ui.theme.Dimensions
import app.ui.theme.IconSizes
import app.ui.theme.AppTypography as TextStyles
import callbacks.ContextAction
import com.cyvofen.govchat.core.model.ContactVerificationStatus
import com.cyvofen.govchat.core.model.HomeUiState
import com.sylisec.omniiasec.R
import common.ComposeHelpers
import components.CommonComponents
import components.FingerprintComponents
import lists.StorageListContent
import lock.LockType
import app.security.SecurityUiState
import app.security.SecurityViewModel
import settings.SettingsComponents
import app.storage2.StorageUiState
import app.ui.buttons.ButtonVariant
import verification.ContactVerificationUiState
import app.contacts.verification.ContactVerificationViewModel
import verify.VerificationAction
import verify.VerificationSlots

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
                val composer = p2 as m2.r_2
                val changed = (p3 as Number).toInt()
                val context = this.context as Context
                val viewModel = subject as SecurityViewModel
                // Skips the content when nothing changed since the last composition.
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.V()
                } else {
                    // Both labels open onAction. Only the text differs: modify when the lock type
                    // is PIN, setup otherwise.
                    val lockType = (state.value as SecurityUiState).lockType
                    val pin = LockType.PIN
                    SettingsComponents.settingItem(
                        if (lockType == pin)
                            ComposeHelpers.groupedString(composer, -1766065288, R.string.security_pin_modify, composer, false)
                        else
                            ComposeHelpers.groupedString(composer, -1766061769, R.string.security_pin_setup, composer, false),
                        onAction, null, null, null, composer, 0, 28
                    )
                    SettingsComponents.settingDivider(0, composer)
                    val autoLockTitle = s6.e_2.M(R.string.security_autolock, composer)
                    val autoLockValue = SettingsComponents.autoLockLabel((state.value as SecurityUiState).autoLock, composer)
                    composer.b0(-1766047991)
                    val clickState = this.pinState as MutableState<*>
                    // The action is built only while the slot still holds the empty marker. Unlike
                    // the biometric action below, it is not rebuilt when pinState changes.
                    var autoLockClick = composer.P()
                    val empty = m2.m_2.a
                    if (autoLockClick === empty) {
                        autoLockClick = StateAction(clickState, 15)
                        composer.m0(autoLockClick)
                    }
                    val onAutoLockClick = autoLockClick as () -> Unit
                    composer.p(false)
                    SettingsComponents.settingItem(autoLockTitle, onAutoLockClick, null, autoLockValue, null, composer, 48, 20)
                    // The biometric row appears only when biometrics are available and the PIN
                    // lock is active. Both flags come from the current state.value.
                    if ((state.value as SecurityUiState).biometricAvailable && (state.value as SecurityUiState).lockType == pin) {
                        SettingsComponents.settingDivider(0, composer)
                        val biometricTitle = s6.e_2.M(R.string.profile_biometric, composer)
                        val biometricSubtitle = s6.e_2.M(R.string.security_biometric_sub, composer)
                        composer.b0(-1766023054)
                        // `or` rather than `||`, so both h calls always run even when the first
                        // returns true. The action is rebuilt when either viewModel or context
                        // reports true.
                        val invalid = composer.h(viewModel) or composer.h(context)
                        var biometricClick = composer.P()
                        if (invalid || biometricClick === empty) {
                            biometricClick = ContextAction(3, viewModel, context)
                            composer.m0(biometricClick)
                        }
                        val onBiometricClick = biometricClick as () -> Unit
                        composer.p(false)
                        SettingsComponents.settingItem(
                            biometricTitle, onBiometricClick, null, biometricSubtitle,
                            u2.j_2.c(-187861806, TrailingContent(viewModel, context, state, 2), composer),
                            composer, 24576, 4
                        )
                    }
                }
            }
            1 -> {
                val padding = p1 as j1.f1_2
                val composer = p2 as m2.r_2
                val changed = (p3 as Number).toInt()
                // If bits 0b110 of changed are clear, add 4 when composer.f(padding) is true, else
                // 2. Example: changed = 16 with f false gives dirty = 18. changed = 0 with f true
                // gives dirty = 4.
                val dirty = if ((changed and 6) == 0) changed or (if (composer.f(padding)) 4 else 2) else changed
                // The mask 0x13 includes the padding bits. The skip path is possible only when
                // dirty comes out as 18, for example from changed = 16 with f false.
                if ((dirty and 0x13) == 18 && composer.E()) {
                    composer.V()
                } else {
                    val listModifier = j1.c_2.y(j1.c_2.s(j1.q1_2.c, padding))
                    val contentPadding = j1.c_2.d(7, 32)
                    composer.b0(-1918864510)
                    // All three checks always run. The list content is rebuilt when onAction,
                    // storage or onItemAction reports a change. clickState and listState are not
                    // checked.
                    val invalid = composer.f(onAction) or composer.h(subject as StorageUiState) or
                        composer.f(context as Function2<*, *, *>)
                    val storage = subject as StorageUiState
                    val onItemAction = context as Function2<*, *, *>
                    val clickState = pinState as MutableState<*>
                    val listState = state as MutableState<*>
                    var listContent = composer.P()
                    if (invalid || listContent === m2.m_2.a) {
                        val content = StorageListContent(storage, onAction, onItemAction, clickState, listState, 2)
                        composer.m0(content)
                        listContent = content
                    }
                    val content = listContent as Function1<*, *>
                    composer.p(false)
                    qc.f_2.e(listModifier, null, contentPadding, false, null, null, null, false, null, content, composer, 384, 506)
                }
            }
            2 -> {
                val padding = p1 as j1.f1_2
                val composer = p2 as m2.r_2
                val changed = (p3 as Number).toInt()
                val dirty = if ((changed and 6) == 0) changed or (if (composer.f(padding)) 4 else 2) else changed
                if ((dirty and 0x13) == 18 && composer.E()) {
                    composer.V()
                } else {
                    composer.b0(-266795731)
                    // While loading, only a progress indicator in a padded box is shown. There are
                    // no fingerprints and no buttons.
                    if ((state.value as ContactVerificationUiState).isLoading) {
                        val boxModifier = j1.c_2.s(j1.q1_2.c, padding)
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
                        i2.n4_2.b(null, ColorPalette.progressIndicator, 0.0f, 0L, 0, composer, 48, 29)
                        // The first call closes the box node. The second closes the group opened
                        // before the isLoading check.
                        composer.p(true)
                        composer.p(false)
                    } else {
                        // Closes the group opened before the isLoading check before the column is
                        // built.
                        composer.p(false)
                        // Either fingerprint may be null. Each null one is replaced by placeholder
                        // text in its own box.
                        val ownFingerprint = (state.value as ContactVerificationUiState).ownFingerprint
                        val contactFingerprint = (state.value as ContactVerificationUiState).contactFingerprint
                        val columnModifier = j1.c_2.x(
                            d1.o_2.r(j1.c_2.s(j1.q1_2.c, padding), d1.o_2.q(composer), true), 0.0f, 0.0f, 0.0f,
                            Dimensions.bottomPadding, 7
                        )
                        val horizontalAlignment = a3.d_2.a0
                        val name = subject as String
                        val viewModel = pinState as ContactVerificationViewModel
                        val context = this.context as Context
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
                        val contentPadding = Dimensions.contentPadding
                        val modifier = a3.p_2.a
                        j1.c_2.e(j1.q1_2.d(modifier, contentPadding), composer)
                        // The contact name fills the instruction's format argument.
                        val instruction = s6.e_2.N(R.string.verify_instruction, arrayOf<Any?>(name), composer)
                        val bodyStyle = TextStyles.body
                        val secondaryColor = ColorPalette.textSecondary
                        i2.d7_2.b(
                            instruction, j1.c_2.v(modifier, contentPadding, 0.0f, 2), secondaryColor, 0L, null, null, null, 0L,
                            w4.k(3), 0L, 0, false, 0, 0, bodyStyle, composer, 432, 1572864, 65016
                        )
                        val sectionSpacing = Dimensions.sectionSpacing
                        j1.c_2.e(j1.q1_2.d(modifier, sectionSpacing), composer)
                        qc.f_2.g(s6.e_2.N(R.string.verify_fingerprint_of, arrayOf<Any?>(name), composer), null, null, composer, 0, 6)

                        val contactBoxModifier = j1.c_2.v(j1.q1_2.c(modifier, 1.0f), contentPadding, 0.0f, 2)
                        val topStart = a3.d_2.d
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
                        // Without a contact fingerprint, the session placeholder text is shown.
                        if (contactFingerprint != null) {
                            composer.b0(538448430)
                            FingerprintComponents.fingerprintText(0, null, contactFingerprint, composer)
                            composer.p(false)
                        } else {
                            composer.b0(538553892)
                            i2.d7_2.b(
                                s6.e_2.M(R.string.verify_no_fingerprint_session, composer), null, secondaryColor, 0L, null, null,
                                null, 0L, null, 0L, 0, false, 0, 0, bodyStyle, composer, 384, 1572864, 65530
                            )
                            composer.p(false)
                        }
                        // Closes the contact fingerprint box.
                        composer.p(true)
                        j1.c_2.e(j1.q1_2.d(modifier, sectionSpacing), composer)
                        qc.f_2.g(s6.e_2.M(R.string.verify_your_fingerprint, composer), null, null, composer, 0, 6)

                        val ownBoxModifier = j1.c_2.v(j1.q1_2.c(modifier, 1.0f), contentPadding, 0.0f, 2)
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
                        if (ownFingerprint != null) {
                            composer.b0(539286515)
                            FingerprintComponents.fingerprintText(0, null, ownFingerprint, composer)
                            composer.p(false)
                        } else {
                            composer.b0(539386924)
                            i2.d7_2.b(
                                s6.e_2.M(R.string.verify_no_fingerprint, composer), null, secondaryColor, 0L, null, null, null, 0L,
                                null, 0L, 0, false, 0, 0, bodyStyle, composer, 384, 1572864, 65530
                            )
                            composer.p(false)
                        }
                        // Closes the own fingerprint box.
                        composer.p(true)
                        j1.c_2.e(j1.q1_2.d(modifier, sectionSpacing), composer)

                        composer.b0(-1671548719)
                        // Status is read again at the buttons row. The badge and the button choice
                        // each use their own read of state.value.
                        val currentStatus = (state.value as ContactVerificationUiState).status
                        val verified = ContactVerificationStatus.Verified
                        // The badge, its text and the spacing after it appear only for Verified.
                        // Any other status leaves this group empty.
                        if (currentStatus == verified) {
                            val icon = jd.b_2.x()
                            val iconTint = ColorPalette.verifiedIcon
                            i2.g2.b(icon, null, j1.q1_2.j(modifier, IconSizes.statusIcon), iconTint, composer, 3504, 0)
                            val verifiedText = ComposeHelpers.spacedString(modifier, Dimensions.iconTextGap, composer, R.string.verify_verified, composer)
                            val verifiedStyle = l4.n0_2.a(TextStyles.label, 0L, 0L, p4.s_2.s, null, null, 0L, 0L, null, 16777211)
                            i2.d7_2.b(
                                verifiedText, null, ColorPalette.verifiedText, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                                verifiedStyle, composer, 384, 0, 65530
                            )
                            j1.c_2.e(j1.q1_2.d(modifier, sectionSpacing), composer)
                        }
                        composer.p(false)

                        val buttonsModifier = j1.c_2.v(j1.q1_2.c(modifier, 1.0f), contentPadding, 0.0f, 2)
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
                        val statusNow = (state.value as ContactVerificationUiState).status
                        val empty = m2.m_2.a
                        // Any status other than Verified offers the mark action, and Verified
                        // offers revoke. Exactly one button is ever shown.
                        if (statusNow != verified) {
                            composer.b0(540866585)
                            val markLabel = s6.e_2.M(R.string.verify_mark, composer)
                            composer.b0(-121095848)
                            val invalid = composer.h(viewModel) or composer.h(context)
                            var markClick = composer.P()
                            if (invalid || markClick === empty) {
                                // Code 0 is the mark action, built with the same viewModel and
                                // context invalidation as the biometric row.
                                markClick = VerificationAction(viewModel, context, 0)
                                composer.m0(markClick)
                            }
                            val onMarkClick = markClick as () -> Unit
                            composer.p(false)
                            // The fifth argument is true only when a contact fingerprint exists,
                            // so this button's setting depends on a session fingerprint being
                            // present.
                            CommonComponents.actionButton(markLabel, onMarkClick, null, ButtonVariant.Primary, contactFingerprint != null, composer, 3072, 20)
                            composer.p(false)
                        } else {
                            composer.b0(541208174)
                            val revokeLabel = s6.e_2.M(R.string.verify_revoke, composer)
                            composer.b0(-121084706)
                            val invalid = composer.h(viewModel) or composer.h(context)
                            var revokeClick = composer.P()
                            if (invalid || revokeClick === empty) {
                                // Code 1 is the revoke action. It is rebuilt under the same
                                // conditions as the mark action.
                                revokeClick = VerificationAction(viewModel, context, 1)
                                composer.m0(revokeClick)
                            }
                            val onRevokeClick = revokeClick as () -> Unit
                            composer.p(false)
                            CommonComponents.actionButton(revokeLabel, onRevokeClick, null, ButtonVariant.Outlined, false, composer, 3072, 52)
                            composer.p(false)
                        }
                        val fullWidth = j1.q1_2.c(modifier, 1.0f)
                        val backContent = VerificationSlots.backButtonContent
                        // The full-width back button always invokes onAction, whatever the status.
                        i2.r4_2.j(onAction, fullWidth, false, null, null, null, backContent, composer, 805306416, 508)
                        // The first call closes the buttons row and the second closes the outer
                        // column.
                        composer.p(true)
                        composer.p(true)
                    }
                }
            }
            else -> {
                val composer = p2 as m2.r_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.V()
                } else {
                    // Items come from state, but the loading flag comes from the HomeUiState held
                    // in pinState.
                    val items = state.value as List<*>
                    val loading = ((pinState as State<*>).value as HomeUiState).isLoading
                    val onItemClick = subject as Function1<*, *>
                    val onSecondaryAction = context as () -> Unit
                    CommonComponents.homeList(items, loading, null, onItemClick, onAction, onSecondaryAction, composer, 0)
                }
            }
        }
        // Always Unit, on every branch and on the skip path.
        return Unit
    }
}
