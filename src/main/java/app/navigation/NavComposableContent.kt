@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.cache
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.account.ui.AccountRoute
import app.account.ui.AdhocCallSignals as AccountTab
import app.auth.AuthViewModel
import app.auth.ui.AuthActionHandler
import app.auth.ui.ComposerSupport
import app.auth.ui.PinActionHandler
import app.calls.AppHelpers
import app.contactpicker.linkIcon
import app.contacts.ContactRepository
import app.contacts.verification.BlockContactViewModel
import app.contacts.verification.ViewModelFactory
import app.messaging3.WebSocketManager
import app.settings.SettingItemComposable
import app.ui2.ContactSelectionAction
import com.cyvofen.govchat.core.model.AuthState
import kotlinx.coroutines.CoroutineScope
import ui.compose.runComposable

/**
 * Each caseId reads navigator and extra as different types, so a caseId paired with the wrong
 * objects fails with ClassCastException. Cases 0 to 3 take (AnimatedContentScope, NavBackStackEntry entry, composer, Int);
 * any other caseId takes (item scope, index, composer, changed flags).
 */
class NavComposableContent(
    val caseId: Int,
    val navigator: Any?,
    val extra: Any?,
) : (Any?, Any?, Any?, Any?) -> Any? {

    /**
     * The view model is stored as extra, so this constructor suits only the cases that cast extra
     * to the type they need.
     */
    constructor(
        viewModel: ViewModel,
        navigator: NavController,
        caseId: Int,
    ) : this(caseId, navigator, viewModel)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        return when (caseId) {
            0 -> {
                p1 as AnimatedContentScope
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer
                (p4 as Number).toInt()
                val scope = extra as CoroutineScope
                val navController = navigator as NavController

                val arguments = entry.arguments
                // A missing argument bundle or key gives "", which is passed on as the contact id
                // and finds nothing in the presence map.
                val contactId = arguments?.getString("contactId") ?: ""
                val contactName = arguments?.getString("contactName") ?: ""
                // Navigation has already decoded the name; the '+' that URLEncoder writes for a
                // space is turned back.
                val contactNameDecoded = contactName.replace('+', ' ')

                val presenceMap = composeValue(composer) { WebSocketManager.presence.collectAsState() }.value as Map<*, *>
                // A contact absent from the presence map, or mapped to null, is shown as offline.
                val isOnline = presenceMap[contactId] as Boolean? ?: false
                val factory = ViewModelFactory(contactId, 0)
                /* Library code inlined here (lifecycle-viewmodel-compose's viewModel), not built (the library's own copy runs):
                val owner = m6.a_2.a(composer)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                // Extras come from the owner only when it is a k; any other owner gets the shared
                // l6.a_2.b value.
                val extras = if (owner is androidx.lifecycle.k) owner.d() else l6.a_2.b
                val viewModel = s6.e_2.S(
                    BlockContactViewModel::class,
                    owner,
                    factory,
                    extras,
                    composer,
                ) as BlockContactViewModel
                */
                val viewModel = composeValue(composer) { viewModel<BlockContactViewModel>(factory = factory) }

                // Each callback is remembered and rebuilt only when its inputs change.
                composer.startReplaceGroup(-910274344)
                val backChanged = composer.changedInstance(navController)
                /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                var onBack = composer.P()
                val empty = m2.m_2.a
                if (backChanged || onBack === empty) {
                    onBack = NavControllerAction(navController, 7)
                    composer.m0(onBack)
                }
                */
                val empty = Composer.Empty
                val onBack = composer.cache(backChanged) { NavigationAction(navController, 7) }
                // The block action captures the controller, id and decoded name, so all three are
                // checked. Leaving one out would keep an action that opens the route for the
                // previous contact.
                val blockChanged = ComposerSupport.nextGroupChanged(composer, false, -910271692, navController) or
                    composer.changed(contactId) or composer.changed(contactNameDecoded)
                /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                var onBlockContact = composer.P()
                if (blockChanged || onBlockContact === empty) {
                    onBlockContact = ContactRouteAction(navController, contactId, contactNameDecoded, 0)
                    composer.m0(onBlockContact)
                }
                */
                val onBlockContact = composer.cache(blockChanged) { ContactRouteAction(navController, contactId, contactNameDecoded, 0) }
                // Every b0 call here is matched by one p(false), and that balance must be kept
                // when adding or moving a callback.
                composer.endReplaceGroup()
                composer.startReplaceGroup(-910260178)
                // The unblock action launches in scope, so scope is checked along with the id and
                // the controller.
                val unblockChanged = composer.changedInstance(scope) or composer.changed(contactId) or composer.changedInstance(navController)
                /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                var onUnblockContact = composer.P()
                if (unblockChanged || onUnblockContact === empty) {
                    onUnblockContact = IoLaunchAction(scope, contactId, navController, 1)
                    composer.m0(onUnblockContact)
                }
                */
                val onUnblockContact = composer.cache(unblockChanged) { PresenceLogCallback(scope, contactId, navController, 1) }
                val reportChanged = ComposerSupport.nextGroupChanged(composer, false, -910266412, navController) or
                    composer.changed(contactId) or composer.changed(contactNameDecoded)
                /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                var onReportContact = composer.P()
                if (reportChanged || onReportContact === empty) {
                    onReportContact = ContactRouteAction(navController, contactId, contactNameDecoded, 1)
                    composer.m0(onReportContact)
                }
                */
                val onReportContact = composer.cache(reportChanged) { ContactRouteAction(navController, contactId, contactNameDecoded, 1) }
                composer.endReplaceGroup()

                app.chat2.ContactDetailsScreen(
                    contactId = contactId,
                    name = contactNameDecoded,
                    secure = isOnline,
                    viewModel = viewModel,
                    onBackClick = onBack as () -> Unit,
                    onVerifyIdentityClick = onBlockContact as () -> Unit,
                    onDeleteConversation = onUnblockContact as () -> Unit,
                    onStorageClick = onReportContact as () -> Unit,
                    composer = composer,
                    changed = 0,
                )
                Unit
            }

            1 -> {
                p1 as AnimatedContentScope
                p2 as NavBackStackEntry
                val composer = p3 as Composer
                (p4 as Number).toInt()

                // extra holds the repository in this case, and the value read can be null before
                // any pseudonym exists.
                val state = composeValue(composer) { (extra as ContactRepository).pseudonym.collectAsState() }
                val pseudonym = state.value as String?
                composer.startReplaceGroup(-911095431)
                val stateChanged = composer.changed(state)
                val navController = navigator as NavController
                val changed = stateChanged or composer.changedInstance(navController)
                /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                var redirect = composer.P()
                // The redirect is rebuilt when the state holder itself changes, not when its value
                // changes. It reads the value through the state it captured.
                if (changed || redirect === m2.m_2.a) {
                    redirect = PseudonymRedirect(state, navController, null)
                    composer.m0(redirect)
                }
                */
                val redirect = composer.cache(changed) { PseudonymRedirect(state, navController, null) }
                composer.endReplaceGroup()
                runComposable(composer, 0) { LaunchedEffect(pseudonym, redirect as suspend CoroutineScope.() -> Unit) }
                Unit
            }

            2 -> {
                p1 as AnimatedContentScope
                p2 as NavBackStackEntry
                val composer = p3 as Composer
                (p4 as Number).toInt()

                // In this case extra is a Context, and only the logout action needs it.
                val ctx = extra as Context
                composer.startReplaceGroup(-910055496)
                val navController = navigator as NavController
                val backChanged = composer.changedInstance(navController)
                /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                var onBack = composer.P()
                val empty = m2.m_2.a
                if (backChanged || onBack === empty) {
                    onBack = NavControllerAction(navController, 25)
                    composer.m0(onBack)
                }
                */
                val empty = Composer.Empty
                val onBack = composer.cache(backChanged) { NavigationAction(navController, 25) }
                val securityChanged = ComposerSupport.nextGroupChanged(composer, false, -910053042, navController)
                /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                var onSecurity = composer.P()
                if (securityChanged || onSecurity === empty) {
                    onSecurity = NavControllerAction(navController, 26)
                    composer.m0(onSecurity)
                }
                */
                val onSecurity = composer.cache(securityChanged) { NavigationAction(navController, 26) }
                composer.endReplaceGroup()
                composer.startReplaceGroup(-910048615)
                // Logout captures both the context and the controller, so a change to either one
                // rebuilds it.
                val logoutChanged = composer.changedInstance(ctx) or composer.changedInstance(navController)
                /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                var onLogout = composer.P()
                if (logoutChanged || onLogout === empty) {
                    onLogout = LogoutAction(ctx, navController, 0)
                    composer.m0(onLogout)
                }
                */
                val onLogout = composer.cache(logoutChanged) { LogoutAction(ctx, navController, 0) }
                val aboutChanged = ComposerSupport.nextGroupChanged(composer, false, -910034083, navController)
                /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                var onAbout = composer.P()
                if (aboutChanged || onAbout === empty) {
                    onAbout = NavControllerAction(navController, 27)
                    composer.m0(onAbout)
                }
                */
                val onAbout = composer.cache(aboutChanged) { NavigationAction(navController, 27) }
                composer.endReplaceGroup()

                SettingItemComposable.content(
                    onBack = onBack as () -> Unit,
                    onSecurity = onSecurity as () -> Unit,
                    onLogout = onLogout as () -> Unit,
                    onAbout = onAbout as () -> Unit,
                    composer = composer,
                    i = 0,
                )
                Unit
            }

            3 -> {
                p1 as AnimatedContentScope
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer
                (p4 as Number).toInt()

                val navController = navigator as NavController
                val viewModel = extra as AuthViewModel

                // A missing "tab" argument falls back to "inscription". Any value other than
                // "connexion", unknown ones included, opens Inscription.
                val tabName = entry.arguments?.getString("tab") ?: "inscription"

                val tab = if (tabName == "connexion") {
                    AccountTab.Connexion
                } else {
                    AccountTab.Inscription
                }

                val authState = composeValue(composer) { viewModel.state.collectAsState() }
                // The group opened here is closed after the if, so b0 and p stay balanced whether
                // or not the dialog is shown.
                composer.startReplaceGroup(-911022238)
                val switchRequired = authState.value is AuthState.AccountSwitchRequired
                val empty = Composer.Empty
                // Both dialog actions are built only while the state is AccountSwitchRequired, and
                // they differ only in kind.
                if (switchRequired) {
                    composer.startReplaceGroup(-911017890)
                    val primaryChanged = composer.changedInstance(viewModel)
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    var onPrimaryAction = composer.P()
                    if (primaryChanged || onPrimaryAction === empty) {
                        onPrimaryAction = PinActionHandler(
                            viewModel = viewModel,
                            kind = 1
                        )
                        composer.m0(onPrimaryAction)
                    }
                    */
                    val onPrimaryAction = composer.cache(primaryChanged) { PinActionHandler(viewModel = viewModel, caseIndex = 1) }
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(-911015427)
                    val secondaryChanged = composer.changedInstance(viewModel)
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    var onSecondaryAction = composer.P()
                    if (secondaryChanged || onSecondaryAction === empty) {
                        onSecondaryAction = PinActionHandler(
                            viewModel = viewModel,
                            kind = 2
                        )
                        composer.m0(onSecondaryAction)
                    }
                    */
                    val onSecondaryAction = composer.cache(secondaryChanged) { PinActionHandler(viewModel = viewModel, caseIndex = 2) }
                    composer.endReplaceGroup()

                    AppHelpers.accountSwitchDialog(
                        onPrimaryAction = onPrimaryAction as () -> Unit,
                        onSecondaryAction = onSecondaryAction as () -> Unit,
                        composer = composer,
                        i = 0
                    )
                }
                composer.endReplaceGroup()

                composer.startReplaceGroup(-911004583)
                val retryChanged = composer.changedInstance(viewModel)
                /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                var onRetryAction = composer.P()
                if (retryChanged || onRetryAction === empty) {
                    onRetryAction = AuthActionHandler(viewModel, 2)
                    composer.m0(onRetryAction)
                }
                */
                val onRetryAction = composer.cache(retryChanged) { AuthActionHandler(viewModel, 2) }
                composer.endReplaceGroup()
                runComposable(composer, 0) { DisposableEffect(Unit, onRetryAction as DisposableEffectScope.() -> DisposableEffectResult) }

                composer.startReplaceGroup(-910996286)
                val doneChanged = composer.changedInstance(navController)
                /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                var onDoneAction = composer.P()
                if (doneChanged || onDoneAction === empty) {
                    onDoneAction = NavigateAction(
                        navigator = navController,
                        kind = 2
                    )
                    composer.m0(onDoneAction)
                }
                */
                val onDoneAction = composer.cache(doneChanged) { NavigateAction(navigator = navController, kind = 2) }
                composer.endReplaceGroup()

                runComposable(composer, 0) { AccountRoute(
                    viewModel = viewModel,
                    mode = tab,
                    onSuccess = onDoneAction as () -> Unit,
                ) }
                Unit
            }

            else -> {
                // A list item: p2 is the position within navigator's list, and p4 carries the
                // caller's change flags.
                val itemScope = p1 as LazyItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                val selectedContact = extra as SnapshotStateList<String>

                // When bits 0 and 1 of changed are both clear, the item scope is compared: 4 if it
                // differs, 2 if not. For example, changed = 0 with the same scope gives dirty = 2.
                var dirty = if ((changed and 6) == 0) {
                    (if (composer.changed(itemScope)) 4 else 2) or changed
                } else {
                    changed
                }

                // Bits 4 and 5 do the same for the index, with 32 if it differs and 16 if not. For
                // example, dirty = 2 with the same index becomes 18.
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }

                // The second argument is false exactly when dirty & 0x93 equals 146, meaning bits
                // 1, 4 and 7 are set and bit 0 is clear. So dirty = 18 gives true and dirty = 146
                // gives false.
                if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
                    // navigator is a list of (email, name) pairs here. An index outside it throws
                    // IndexOutOfBoundsException.
                    val pair = (navigator as List<*>)[index] as Pair<*, *>
                    composer.startReplaceGroup(-1547967136)
                    val email = pair.first as String
                    val name = pair.second as String
                    // Selection is keyed by email, so two rows with the same email show and toggle
                    // together.
                    val isSelected: Boolean = selectedContact.contains(email)
                    composer.startReplaceGroup(-1296857871)
                    // isSelected is part of the check so that the toggle action captures the
                    // current state after each flip.
                    val toggleChanged = composer.changed(isSelected) or
                        composer.changed(selectedContact) or
                        composer.changed(email)
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    var toggleContact = composer.P()
                    if (toggleChanged || toggleContact === m2.m_2.a) {
                        toggleContact = ContactSelectionAction(
                            3,
                            selectedContact,
                            email,
                            isSelected
                        )
                        composer.m0(toggleContact)
                    }
                    */
                    val toggleContact = composer.cache(toggleChanged) { ContactSelectionAction(3, selectedContact, email, isSelected) }
                    composer.endReplaceGroup()

                    linkIcon(
                        displayName = name,
                        isSelected = isSelected,
                        onToggle = toggleContact as () -> Unit,
                        composer = composer,
                        i = 0,
                    )
                    // This closes the group opened at b0(-1547967136).
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}

/** Reads a composable's value, such as a collected state or a composition local, with an explicit composer. */
private fun <T> composeValue(composer: Composer, content: @Composable () -> T): T {
    @Suppress("UNCHECKED_CAST")
    return (content as (Composer, Int) -> T)(composer, 0)
}
