package app.ui.panic

/**
 * The key of a lazy-list row, as items(list, key) builds it: the selector applied to the entry at
 * the row's index. Kind 8 keys the chat messages of ValueSetter 5; 18, 19 and 21 the groups and
 * contacts of ShareTargetListBuilder. Every kind does the same.
 */
class PinDigitsButton(
    private val kind: Int,
    private val selector: (Any?) -> Any?,
    private val list: List<*>
) : (Int) -> Any {

    override fun invoke(index: Int): Any = selector(list[index]) as Any
}
