package app.contacts.keys

import com.cyvofen.govchat.core.model.ContactUI

/** Item keys of the share list: kind 13 for a contact, 14 for a group; the prefix keeps the two sections apart. */
class ContactKeys(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        val contact = item as ContactUI
        return if (kind == 13) "c_" + contact.id else "g_" + contact.id
    }
}
