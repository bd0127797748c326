/*
 * Creates a ViewModifierNode for a ViewSource, replaces the source on an existing node, and treats
 * two factories as equal only when they hold the same ViewSource instance.
 */
package app.factories

import a3.r_2
import app.compose.b1_2
import app.calls.coroutines.ViewSource

internal class ViewFactory(
    val view: ViewSource,
) : b1_2() {
    override fun d(): r_2 {
        val node = ViewModifierNode(view)
        return node
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ViewFactory) return false
        return view === other.view
    }

    /**
     * Only view is reassigned; the node is kept.
     */
    override fun h(node: r_2) {
        (node as ViewModifierNode).view = view
    }

    override fun hashCode(): Int = view.hashCode()
}
