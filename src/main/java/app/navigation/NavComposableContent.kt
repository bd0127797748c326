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
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.account.ui.AccountRoute
import app.account.ui.AdhocCallSignals as AccountTab
import app.auth.AuthViewModel
import app.auth.ui.AuthActionHandler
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
import java.net.URLDecoder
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
                // The name arrives URL-encoded, so "A%20B" or "A+B" both become "A B". A malformed
                // escape such as "%G1" throws IllegalArgumentException.
                val contactNameDecoded = URLDecoder.decode(contactName, "UTF-8")

                val presenceMap = composeValue(composer) { WebSocketManager.presence.collectAsState() }.value as Map<*, *>
                // A contact absent from the presence map, or mapped to null, is shown as offline.
                val isOnline = presenceMap[contactId] as Boolean? ?: false
                val factory = ViewModelFactory(contactId, 0)
                val owner = composeValue(composer) { LocalViewModelStoreOwner.current }
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                // Extras come from the owner only when it has default ones; any other owner gets the empty
                // CreationExtras.
                val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
                val viewModel = composeValue(composer) { viewModel(
                    BlockContactViewModel::class,
                    owner,
                    null, factory,
                    extras,
                ) }

                // Each callback is remembered and rebuilt only when its inputs change.
                composer.startReplaceGroup(-910274344)
                val backChanged = composer.changedInstance(navController)
                var onBack = composer.rememberedValue()
                val empty = Composer.Empty
                if (backChanged || onBack === empty) {
                    onBack = NavigationAction(navController, 7)
                    composer.updateRememberedValue(onBack)
                }
                // The block action captures the controller, id and decoded name, so all three are
                // checked. Leaving one out would keep an action that opens the route for the
                // previous contact.
                val blockChanged = composer.run { endReplaceGroup(); startReplaceGroup(-910271692); changedInstance(navController) } or
                    composer.changed(contactId) or composer.changed(contactNameDecoded)
                var onBlockContact = composer.rememberedValue()
                if (blockChanged || onBlockContact === empty) {
                    onBlockContact = ContactRouteAction(navController, contactId, contactNameDecoded, 0)
                    composer.updateRememberedValue(onBlockContact)
                }
                // Every b0 call here is matched by one p(false), and that balance must be kept
                // when adding or moving a callback.
                composer.endReplaceGroup()
                composer.startReplaceGroup(-910260178)
                // The unblock action launches in scope, so scope is checked along with the id and
                // the controller.
                val unblockChanged = composer.changedInstance(scope) or composer.changed(contactId) or composer.changedInstance(navController)
                var onUnblockContact = composer.rememberedValue()
                if (unblockChanged || onUnblockContact === empty) {
                    onUnblockContact = PresenceLogCallback(scope, contactId, navController, 1)
                    composer.updateRememberedValue(onUnblockContact)
                }
                val reportChanged = composer.run { endReplaceGroup(); startReplaceGroup(-910266412); changedInstance(navController) } or
                    composer.changed(contactId) or composer.changed(contactNameDecoded)
                var onReportContact = composer.rememberedValue()
                if (reportChanged || onReportContact === empty) {
                    onReportContact = ContactRouteAction(navController, contactId, contactNameDecoded, 1)
                    composer.updateRememberedValue(onReportContact)
                }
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
                var redirect = composer.rememberedValue()
                // The redirect is rebuilt when the state holder itself changes, not when its value
                // changes. It reads the value through the state it captured.
                if (changed || redirect === Composer.Empty) {
                    redirect = PseudonymRedirect(state, navController, null)
                    composer.updateRememberedValue(redirect)
                }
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
                var onBack = composer.rememberedValue()
                val empty = Composer.Empty
                if (backChanged || onBack === empty) {
                    onBack = NavigationAction(navController, 25)
                    composer.updateRememberedValue(onBack)
                }
                val securityChanged = composer.run { endReplaceGroup(); startReplaceGroup(-910053042); changedInstance(navController) }
                var onSecurity = composer.rememberedValue()
                if (securityChanged || onSecurity === empty) {
                    onSecurity = NavigationAction(navController, 26)
                    composer.updateRememberedValue(onSecurity)
                }
                composer.endReplaceGroup()
                composer.startReplaceGroup(-910048615)
                // Logout captures both the context and the controller, so a change to either one
                // rebuilds it.
                val logoutChanged = composer.changedInstance(ctx) or composer.changedInstance(navController)
                var onLogout = composer.rememberedValue()
                if (logoutChanged || onLogout === empty) {
                    onLogout = LogoutAction(ctx, navController, 0)
                    composer.updateRememberedValue(onLogout)
                }
                val aboutChanged = composer.run { endReplaceGroup(); startReplaceGroup(-910034083); changedInstance(navController) }
                var onAbout = composer.rememberedValue()
                if (aboutChanged || onAbout === empty) {
                    onAbout = NavigationAction(navController, 27)
                    composer.updateRememberedValue(onAbout)
                }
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
                    var onPrimaryAction = composer.rememberedValue()
                    if (primaryChanged || onPrimaryAction === empty) {
                        onPrimaryAction = PinActionHandler(
                            viewModel = viewModel,
                            caseIndex = 1
                        )
                        composer.updateRememberedValue(onPrimaryAction)
                    }
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(-911015427)
                    val secondaryChanged = composer.changedInstance(viewModel)
                    var onSecondaryAction = composer.rememberedValue()
                    if (secondaryChanged || onSecondaryAction === empty) {
                        onSecondaryAction = PinActionHandler(
                            viewModel = viewModel,
                            caseIndex = 2
                        )
                        composer.updateRememberedValue(onSecondaryAction)
                    }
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
                var onRetryAction = composer.rememberedValue()
                if (retryChanged || onRetryAction === empty) {
                    onRetryAction = AuthActionHandler(viewModel, 2)
                    composer.updateRememberedValue(onRetryAction)
                }
                composer.endReplaceGroup()
                runComposable(composer, 0) { DisposableEffect(Unit, onRetryAction as DisposableEffectScope.() -> DisposableEffectResult) }

                composer.startReplaceGroup(-910996286)
                val doneChanged = composer.changedInstance(navController)
                var onDoneAction = composer.rememberedValue()
                if (doneChanged || onDoneAction === empty) {
                    onDoneAction = NavigateAction(
                        navigator = navController,
                        kind = 2
                    )
                    composer.updateRememberedValue(onDoneAction)
                }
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
                    var toggleContact = composer.rememberedValue()
                    if (toggleChanged || toggleContact === Composer.Empty) {
                        toggleContact = ContactSelectionAction(
                            3,
                            selectedContact,
                            email,
                            isSelected
                        )
                        composer.updateRememberedValue(toggleContact)
                    }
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
