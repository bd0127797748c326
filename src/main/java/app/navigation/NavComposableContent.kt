package app.navigation

import android.content.Context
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
import java.net.URLDecoder
import kotlinx.coroutines.CoroutineScope

/**
 * Each caseId reads navigator and extra as different types, so a caseId paired with the wrong
 * objects fails with ClassCastException. Cases 0 to 3 take (a1.q_2, x8.j_2 entry, composer, Int);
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
        viewModel: androidx.lifecycle.a_2,
        navigator: x8.w_2,
        caseId: Int,
    ) : this(caseId, navigator, viewModel)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        return when (caseId) {
            0 -> {
                p1 as a1.q_2
                val entry = p2 as x8.j_2
                val composer = p3 as m2.r_2
                (p4 as Number).toInt()
                val scope = extra as CoroutineScope
                val navController = navigator as x8.w_2

                val arguments = entry.U
                // A missing argument bundle or key gives "", which is passed on as the contact id
                // and finds nothing in the presence map.
                val contactId = arguments.a()?.getString("contactId") ?: ""
                val contactName = arguments.a()?.getString("contactName") ?: ""
                // The name arrives URL-encoded, so "A%20B" or "A+B" both become "A B". A malformed
                // escape such as "%G1" throws IllegalArgumentException.
                val contactNameDecoded = URLDecoder.decode(contactName, "UTF-8")

                val presenceMap = m2.s_2.g(WebSocketManager.presence, composer).value as Map<*, *>
                // A contact absent from the presence map, or mapped to null, is shown as offline.
                val isOnline = presenceMap[contactId] as Boolean? ?: false
                val factory = ViewModelFactory(contactId, 0)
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

                // Each callback is remembered and rebuilt only when its inputs change.
                composer.b0(-910274344)
                val backChanged = composer.h(navController)
                var onBack = composer.P()
                val empty = m2.m_2.a
                if (backChanged || onBack === empty) {
                    onBack = NavControllerAction(navController, 7)
                    composer.m0(onBack)
                }
                // The block action captures the controller, id and decoded name, so all three are
                // checked. Leaving one out would keep an action that opens the route for the
                // previous contact.
                val blockChanged = ComposerSupport.nextGroupChanged(composer, false, -910271692, navController) or
                    composer.f(contactId) or composer.f(contactNameDecoded)
                var onBlockContact = composer.P()
                if (blockChanged || onBlockContact === empty) {
                    onBlockContact = ContactRouteAction(navController, contactId, contactNameDecoded, 0)
                    composer.m0(onBlockContact)
                }
                // Every b0 call here is matched by one p(false), and that balance must be kept
                // when adding or moving a callback.
                composer.p(false)
                composer.b0(-910260178)
                // The unblock action launches in scope, so scope is checked along with the id and
                // the controller.
                val unblockChanged = composer.h(scope) or composer.f(contactId) or composer.h(navController)
                var onUnblockContact = composer.P()
                if (unblockChanged || onUnblockContact === empty) {
                    onUnblockContact = IoLaunchAction(scope, contactId, navController, 1)
                    composer.m0(onUnblockContact)
                }
                val reportChanged = ComposerSupport.nextGroupChanged(composer, false, -910266412, navController) or
                    composer.f(contactId) or composer.f(contactNameDecoded)
                var onReportContact = composer.P()
                if (reportChanged || onReportContact === empty) {
                    onReportContact = ContactRouteAction(navController, contactId, contactNameDecoded, 1)
                    composer.m0(onReportContact)
                }
                composer.p(false)

                app.chat2.ContactDetailsScreen(
                    contactId = contactId,
                    contactName = contactNameDecoded,
                    isOnline = isOnline,
                    viewModel = viewModel,
                    onBack = onBack as () -> Unit,
                    onBlockContact = onBlockContact as () -> Unit,
                    onUnblockContact = onUnblockContact as () -> Unit,
                    onReportContact = onReportContact as () -> Unit,
                    composer = composer,
                    i = 0,
                )
                Unit
            }

            1 -> {
                p1 as a1.q_2
                p2 as x8.j_2
                val composer = p3 as m2.r_2
                (p4 as Number).toInt()

                // extra holds the repository in this case, and the value read can be null before
                // any pseudonym exists.
                val state = m2.s_2.g((extra as ContactRepository).pseudonym, composer)
                val pseudonym = state.value as String?
                composer.b0(-911095431)
                val stateChanged = composer.f(state)
                val navController = navigator as x8.w_2
                val changed = stateChanged or composer.h(navController)
                var redirect = composer.P()
                // The redirect is rebuilt when the state holder itself changes, not when its value
                // changes. It reads the value through the state it captured.
                if (changed || redirect === m2.m_2.a) {
                    redirect = PseudonymRedirect(state, navController, null)
                    composer.m0(redirect)
                }
                composer.p(false)
                m2.k0_2.e(redirect as (Any?, Any?) -> Any?, pseudonym, composer)
                Unit
            }

            2 -> {
                p1 as a1.q_2
                p2 as x8.j_2
                val composer = p3 as m2.r_2
                (p4 as Number).toInt()

                // In this case extra is a Context, and only the logout action needs it.
                val ctx = extra as Context
                composer.b0(-910055496)
                val navController = navigator as x8.w_2
                val backChanged = composer.h(navController)
                var onBack = composer.P()
                val empty = m2.m_2.a
                if (backChanged || onBack === empty) {
                    onBack = NavControllerAction(navController, 25)
                    composer.m0(onBack)
                }
                val securityChanged = ComposerSupport.nextGroupChanged(composer, false, -910053042, navController)
                var onSecurity = composer.P()
                if (securityChanged || onSecurity === empty) {
                    onSecurity = NavControllerAction(navController, 26)
                    composer.m0(onSecurity)
                }
                composer.p(false)
                composer.b0(-910048615)
                // Logout captures both the context and the controller, so a change to either one
                // rebuilds it.
                val logoutChanged = composer.h(ctx) or composer.h(navController)
                var onLogout = composer.P()
                if (logoutChanged || onLogout === empty) {
                    onLogout = LogoutAction(ctx, navController, 0)
                    composer.m0(onLogout)
                }
                val aboutChanged = ComposerSupport.nextGroupChanged(composer, false, -910034083, navController)
                var onAbout = composer.P()
                if (aboutChanged || onAbout === empty) {
                    onAbout = NavControllerAction(navController, 27)
                    composer.m0(onAbout)
                }
                composer.p(false)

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
                p1 as a1.q_2
                val entry = p2 as x8.j_2
                val composer = p3 as m2.r_2
                (p4 as Number).toInt()

                val navController = navigator as x8.w_2
                val viewModel = extra as AuthViewModel

                // A missing "tab" argument falls back to "inscription". Any value other than
                // "connexion", unknown ones included, opens Inscription.
                val tabName = entry.U.a()?.getString("tab") ?: "inscription"

                val tab = if (tabName == "connexion") {
                    AccountTab.Connexion
                } else {
                    AccountTab.Inscription
                }

                val authState = m2.s_2.g(viewModel.state, composer)
                // The group opened here is closed after the if, so b0 and p stay balanced whether
                // or not the dialog is shown.
                composer.b0(-911022238)
                val switchRequired = authState.value is AuthState.AccountSwitchRequired
                val empty = m2.m_2.a
                // Both dialog actions are built only while the state is AccountSwitchRequired, and
                // they differ only in kind.
                if (switchRequired) {
                    composer.b0(-911017890)
                    val primaryChanged = composer.h(viewModel)
                    var onPrimaryAction = composer.P()
                    if (primaryChanged || onPrimaryAction === empty) {
                        onPrimaryAction = PinActionHandler(
                            viewModel = viewModel,
                            kind = 1
                        )
                        composer.m0(onPrimaryAction)
                    }
                    composer.p(false)
                    composer.b0(-911015427)
                    val secondaryChanged = composer.h(viewModel)
                    var onSecondaryAction = composer.P()
                    if (secondaryChanged || onSecondaryAction === empty) {
                        onSecondaryAction = PinActionHandler(
                            viewModel = viewModel,
                            kind = 2
                        )
                        composer.m0(onSecondaryAction)
                    }
                    composer.p(false)

                    AppHelpers.accountSwitchDialog(
                        onPrimaryAction = onPrimaryAction as () -> Unit,
                        onSecondaryAction = onSecondaryAction as () -> Unit,
                        composer = composer,
                        i = 0
                    )
                }
                composer.p(false)

                composer.b0(-911004583)
                val retryChanged = composer.h(viewModel)
                var onRetryAction = composer.P()
                if (retryChanged || onRetryAction === empty) {
                    onRetryAction = AuthActionHandler(viewModel, 2)
                    composer.m0(onRetryAction)
                }
                composer.p(false)
                m2.k0_2.a(Unit, onRetryAction as (Any?) -> Any?, composer)

                composer.b0(-910996286)
                val doneChanged = composer.h(navController)
                var onDoneAction = composer.P()
                if (doneChanged || onDoneAction === empty) {
                    onDoneAction = NavigateAction(
                        navigator = navController,
                        kind = 2
                    )
                    composer.m0(onDoneAction)
                }
                composer.p(false)

                AccountRoute.content(
                    viewModel = viewModel,
                    initialTab = tab,
                    onDone = onDoneAction as () -> Unit,
                    composer = composer,
                    i = 0
                )
                Unit
            }

            else -> {
                // A list item: p2 is the position within navigator's list, and p4 carries the
                // caller's change flags.
                val itemScope = p1 as l1.d_2
                val index = (p2 as Number).toInt()
                val composer = p3 as m2.r_2
                val changed = (p4 as Number).toInt()
                val selectedContact = extra as y2.o_2<String>

                // When bits 0 and 1 of changed are both clear, the item scope is compared: 4 if it
                // differs, 2 if not. For example, changed = 0 with the same scope gives dirty = 2.
                var dirty = if ((changed and 6) == 0) {
                    (if (composer.f(itemScope)) 4 else 2) or changed
                } else {
                    changed
                }

                // Bits 4 and 5 do the same for the index, with 32 if it differs and 16 if not. For
                // example, dirty = 2 with the same index becomes 18.
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.d(index)) 32 else 16)
                }

                // The second argument is false exactly when dirty & 0x93 equals 146, meaning bits
                // 1, 4 and 7 are set and bit 0 is clear. So dirty = 18 gives true and dirty = 146
                // gives false.
                if (composer.S(dirty and 1, (dirty and 0x93) != 146)) {
                    // navigator is a list of (email, name) pairs here. An index outside it throws
                    // IndexOutOfBoundsException.
                    val pair = (navigator as List<*>)[index] as Pair<*, *>
                    composer.b0(-1547967136)
                    val email = pair.first as String
                    val name = pair.second as String
                    // Selection is keyed by email, so two rows with the same email show and toggle
                    // together.
                    val isSelected: Boolean = selectedContact.contains(email)
                    composer.b0(-1296857871)
                    // isSelected is part of the check so that the toggle action captures the
                    // current state after each flip.
                    val toggleChanged = composer.g(isSelected) or
                        composer.f(selectedContact) or
                        composer.f(email)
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
                    composer.p(false)

                    linkIcon(
                        displayName = name,
                        isSelected = isSelected,
                        onToggle = toggleContact as () -> Unit,
                        composer = composer,
                        i = 0,
                    )
                    // This closes the group opened at b0(-1547967136).
                    composer.p(false)
                } else {
                    composer.V()
                }
                Unit
            }
        }
    }
}
