/*
 * Builds an AppScreens node that carries the given dispatch function, with an ActionHandler
 * attached through an InputAdapter, and later points an existing node at a new dispatch function.
 * Two factories are equal when they hold the same function instance.
 */
package app.factories

import a3.r_2
import app.compose.b1_2
import app.input.InputAdapter
import app.messaging3.DispatchFunction

internal class NodeFactory(
    val source: DispatchFunction,
) : b1_2() {
    override fun d(): r_2 {
        val node = AppScreens()
        node.source = source
        val adapter = InputAdapter(node, 8)
        val handler = ActionHandler()
        // The adapter is set on the handler before the handler is passed to node.P0.
        handler.adapter = adapter
        node.P0(handler)
        return node
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NodeFactory) return false
        // Identity, not equals, decides equality, so a new lambda instance makes the factory
        // unequal even if it behaves the same.
        return source === other.source
    }

    /**
     * Only source is replaced; the handler and adapter created in d stay on the node.
     */
    override fun h(node: r_2) {
        (node as AppScreens).source = source
    }

    override fun hashCode(): Int = source.hashCode()
}
