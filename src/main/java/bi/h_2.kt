package bi

import app.contacts.keys.ContactKeys

/**
 * Item keys of the share-target list (app/ui/chat/ActionLambda kind 3): kind 5 for its contacts,
 * kind 6 for its groups. They are the share list's keys (app.contacts.keys.ContactKeys: "c_" or
 * "g_" and the id), so a contact and a group with the same id never share a key. Other kinds of
 * this merged group (17 in app/tasks/CoroutineTask's library code, 21 in app/ui/chat/DispatchLambda)
 * are not written here.
 */
class h_2(private val kind: Int) : (Any?) -> Any? {

    override fun invoke(item: Any?): Any? = when (kind) {
        5 -> ContactKeys(13).invoke(item)
        6 -> ContactKeys(14).invoke(item)
        else -> throw IllegalArgumentException("bi.h_2 kind $kind is not written")
    }
}
