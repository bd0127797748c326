package app.ui.panic

/**
 * The content type of a lazy-list row, as items(list) builds it when no content type is given:
 * the entry at the row's index is read and the type is null. Kind 5 is the chat-message list of
 * ValueSetter 5.
 */
class ParticipantListItem(
    private val kind: Int,
    private val list: List<*>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        list[index]
        return null
    }
}
