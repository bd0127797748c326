package app.lists

/**
 * The content-type lambda that LazyListScope.items(list) builds when no content type is given: every
 * item of the list has the null content type. kind tells apart the call sites that R8 merged into
 * this class; every kind runs the same body.
 */
class IndexedContentTypeLambda(val kind: Int, val items: List<*>) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
