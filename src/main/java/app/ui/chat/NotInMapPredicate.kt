package app.ui.chat

import app.ui.chat.k

/** Returns true when the destination's id is not yet a key in the owner's map. */
class NotInMapPredicate(
    val owner: k,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val entry = p1 as x8.s_2
        val containsKey = when (kind) {
            // Both kinds run the same lookup, so kind never changes the result.
            0 -> owner.m.containsKey(entry.b.a)
            else -> owner.m.containsKey(entry.b.a)
        }
        return java.lang.Boolean.valueOf(!containsKey)
    }
}
