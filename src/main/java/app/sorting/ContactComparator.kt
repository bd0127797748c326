package app.sorting

import com.cyvofen.govchat.core.model.ContactUI

/**
 * Orders contacts for display. Kind 2 sorts group members by their shown name, ignoring case,
 * as the contact directory lists them.
 */
class ContactComparator(private val kind: Int) : Comparator<ContactUI> {

    override fun compare(a: ContactUI, b: ContactUI): Int = when (kind) {
        2 -> String.CASE_INSENSITIVE_ORDER.compare(a.name, b.name)
        else -> throw IllegalArgumentException("ContactComparator: unknown kind $kind")
    }
}
