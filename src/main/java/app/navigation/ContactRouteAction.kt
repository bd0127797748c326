package app.navigation

import androidx.navigation.NavController
import java.net.URLEncoder

/**
 * Opens a route of one contact from its profile: kind 0 the identity verification, any other kind
 * the contact's storage. The name is URL-encoded, as the routes decode it.
 */
class ContactRouteAction(
    private val navController: NavController,
    private val contactId: String,
    private val contactName: String,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        val name = URLEncoder.encode(contactName, "UTF-8")
        when (kind) {
            0 -> navController.navigate("verify_identity/$contactId/$name")
            else -> navController.navigate("storage_contact/$contactId/$name")
        }
    }
}
