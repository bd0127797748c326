package app.invite.types

/**
 * The content-type lambda of the contacts list's two sections (kinds 5 and 6): no content type is
 * given, so every row has the null content type.
 */
class InviteItemTypes(private val contacts: List<*>, private val kind: Int) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        contacts[index]
        return null
    }
}
