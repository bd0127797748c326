package app.navigation

import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.calls.ChatScreens
import app.chat.ProfileScreen
import app.chat.util.AppDataUtils
import app.chat2.ChatScreen_showCreateGroupRoute
import app.obratro.ObraTroScreen
import app.obratro.navigateToStartup
import app.share.ShareTargetScreen
import app.storage.storageScreen
import app.ui2.GroupDetailsScreen
import app.ui.panic.BlockedScreen
import app.ui.panic.VerifyIdentityScreen
import app.ui.panic.showLinkDeviceScreen
import app.ui.setup.PanicSetupScreen
import app.welcome.IntroScreen
import app.welcome.WelcomeScreen
import java.net.URLEncoder
import ui.compose.runComposable

/**
 * The content of the simple routes of NavHostBuilder, chosen by kind, invoked as the route's
 * composable lambda (AnimatedContentScope, NavBackStackEntry, composer, changed). Each kind calls
 * the screen the tree holds for its route; back leaves through navigateToStartup.
 *
 * 0 create_group, 2 add_contact (a contact added opens its chat), 3 verify_identity/{contactId}/{contactName}, 6 storage_global, 7 storage_contact/{contactId}/{contactName},
 * 5 profile, 8 about, 9 welcome, 10 blocked, 11 linked_devices, 12 link_device, 13 panic_setup, 14 intro. The
 * entry screens run the graph's own NavigationAction ids: welcome 8 (intro) and 9
 * (account/connexion), intro 21 (account/inscription, intro popped).
 *
 * 1 share_target leaves through NavigationAction id 4 (the waiting share intents dropped, home).
 *
 * 4 group_details draws app.ui2.GroupDetailsScreen, which holds the state of its content
 * (GroupDetailsContent).
 */
class ItemSource(
    private val navController: NavController,
    private val kind: Int,
) : (Any?, Any?, Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val entry = p2 as NavBackStackEntry
        val composer = p3 as Composer
        val onBack: () -> Unit = { navigateToStartup(navController) }
        when (kind) {
            0 -> runComposable(composer, 0) {
                ChatScreen_showCreateGroupRoute(onBack = onBack, onGroupCreated = onBack)
            }
            2 -> runComposable(composer, 0) {
                // The invite's creator is a contact now: their conversation opens in place of add_contact.
                ChatScreens.InviteRoute(onBack = onBack, onContactAdded = { invite ->
                    navController.navigate("chat/${invite.creatorId}") { popUpTo("add_contact") { inclusive = true } }
                })
            }
            // The global page opens a contact's page from its list.
            6 -> storageScreen(
                null,
                null,
                onBack,
                { contactId, contactName ->
                    navController.navigate(
                        "storage_contact/$contactId/${URLEncoder.encode(contactName, "UTF-8")}"
                    )
                },
                null,
                composer,
                0,
                0,
            )
            7 -> {
                val contactId = entry.arguments?.getString("contactId") ?: ""
                val contactName = (entry.arguments?.getString("contactName") ?: "").replace('+', ' ')
                // 8 in defaults: no category callback on a contact's own page.
                storageScreen(contactId, contactName, onBack, null, null, composer, 0, 8)
            }
            1 -> runComposable(composer, 0) { ShareTargetScreen(onDone = NavigationAction(navController, 4) as () -> Unit) }
            5 -> runComposable(composer, 0) { ProfileScreen(navController, onBack) }
            8 -> AppDataUtils.showAboutScreen(onBack, composer, 0)
            9 -> runComposable(composer, 0) {
                WelcomeScreen(
                    onSignUp = NavigationAction(navController, 8) as () -> Unit,
                    onSignIn = NavigationAction(navController, 9) as () -> Unit,
                )
            }
            11 -> runComposable(composer, 0) {
                ObraTroScreen(
                    onBack = onBack,
                    onLinkNewDeviceClick = { navController.navigate("link_device") },
                )
            }
            12 -> runComposable(composer, 0) { showLinkDeviceScreen(onDone = onBack) }
            // Leaving the group goes home; the shared media open the group's storage page.
            4 -> runComposable(composer, 0) {
                GroupDetailsScreen(
                    groupId = entry.arguments?.getString("groupId") ?: "",
                    onBack = onBack,
                    onLeft = { navController.navigate("home") { popUpTo("home") { inclusive = true } } },
                    onSharedMedia = { groupId, name ->
                        navController.navigate("storage_contact/$groupId/${URLEncoder.encode(name, "UTF-8")}")
                    },
                )
            }
            3 -> {
                val contactId = entry.arguments?.getString("contactId") ?: ""
                val contactName = (entry.arguments?.getString("contactName") ?: "").replace('+', ' ')
                runComposable(composer, 0) { VerifyIdentityScreen(contactId, contactName, onBack) }
            }
            10 -> runComposable(composer, 0) { BlockedScreen(onBack = onBack) }
            13 -> runComposable(composer, 0) { PanicSetupScreen(onBack = onBack) }
            14 -> runComposable(composer, 0) {
                IntroScreen(onContinue = NavigationAction(navController, 21) as () -> Unit)
            }
            else -> Unit
        }
        return Unit
    }
}
