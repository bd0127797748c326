package app.invite.keys

import com.cyvofen.govchat.core.model.ContactUI

/**
 * Item keys of the contacts list: 15 for a verified contact, 16 for one not verified yet. The
 * prefix keeps the keys of the two sections apart.
 */
class InviteKeys(private val kind: Int) : (Any?) -> Any? {

    override fun invoke(item: Any?): Any? {
        val contact = item as ContactUI
        return when (kind) {
            15 -> "v_" + contact.id
            else -> "u_" + contact.id
        }
    }
}
