package xh

import com.cyvofen.govchat.core.model.CallUI

/**
 * Key selectors of the app's lazy lists (one class, a kind per body; R8 merged them).
 * 14: a call of the call history is keyed by its id.
 */
class a_2(private val kind: Int) : (Any?) -> Any? {

    override fun invoke(item: Any?): Any? {
        return when (kind) {
            14 -> (item as CallUI).id
            else -> item
        }
    }
}
