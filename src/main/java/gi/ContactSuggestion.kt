package gi

/**
 * One person offered in a contact picker: a user id, the name shown for it, and whether it is
 * ticked. AppSetupTask (kind 2) builds the list from the contacts and the conversations, each one
 * unticked at first.
 */
data class ContactSuggestion(
    val id: String,
    val name: String,
    val isSelected: Boolean,
)
