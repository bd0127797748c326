package contacts

/**
 * A contact list: the entries loaded now, the entries saved before, and the keys in the order the
 * list shows them.
 */
interface ContactsState {
    val entries: List<Entry>
    val savedEntries: List<Entry>
    val orderedKeys: List<Any?>

    /** One entry of the list, found by its key. */
    interface Entry {
        val key: Any?
    }
}
