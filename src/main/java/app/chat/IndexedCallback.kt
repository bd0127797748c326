package app.chat

/**
 * A click action that the profile and contact screens remember (app.chat.SectionHeader): R8 merged
 * several `{ callback() }` lambdas into one class and [index] tells which one it was. Every index
 * the screens use (1 and 24: the header's back arrow; 3: the manage-storage row) does the same
 * thing: it calls [callback].
 */
class IndexedCallback(private val index: Int, private val callback: () -> Unit) : () -> Unit {

    override fun invoke() {
        callback()
    }
}
