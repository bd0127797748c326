package app.lists

/**
 * The key lambda that LazyListScope.items(list, key = ...) builds: the item at an index is keyed by
 * what keySelector returns for it. kind tells apart the call sites that R8 merged into this class;
 * every kind runs the same body.
 */
class IndexedKeyLambda(val kind: Int, val keySelector: (Any?) -> Any?, val items: List<*>) : (Int) -> Any {

    override fun invoke(index: Int): Any = keySelector(items[index]) as Any
}
