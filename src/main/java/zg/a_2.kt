package zg

/**
 * Colors of an action button, as packed Color values: the container (a), the content (b) and the
 * border (c). A transparent border means the button has none.
 */
class a_2(val a: Long, val b: Long, val c: Long)
