/*
 * Adapts a two-argument delegate in one of two ways, chosen by kind. Kind 0 forwards two Strings
 * and returns Unit. Any other kind checks each non-null list element with SaverScope.canBeSaved
 * and returns an ArrayList copy of the list.
 */
package app.home2

class ListSaver(val kind: Int, val delegate: Function2<Any?, Any?, Any?>) : Function2<Any?, Any?, Any?> {

    override fun invoke(a: Any?, b: Any?): Any? {
        when (kind) {
            0 -> {
                val id = a as String
                val name = b as String
                delegate.invoke(id, name)
                return Unit
            }
            else -> {
                val holder = a as androidx.compose.runtime.saveable.SaverScope
                // Example: ["a", null, x] with x rejected throws "item at index 2 can't be saved:
                // x"; an empty list returns null.
                val result = delegate.invoke(holder, b) as List<*>
                val collection = result as Collection<*>
                val size = collection.size
                var i = 0
                while (i < size) {
                    val element = result[i]
                    if (element !== null) {
                        if (holder.canBeSaved(element)) {
                            i += 1
                            continue
                        }
                        val message = "item at index " + i + " can't be saved: " + element
                        throw IllegalArgumentException(message.toString())
                    }
                    i += 1
                }
                return if (!collection.isEmpty()) ArrayList(collection) else null
            }
        }
    }
}
