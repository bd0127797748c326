/*
 * A modifier element that carries two optional key-event callbacks. d() builds a KeyEventNode
 * holding both callbacks, and h() copies the current pair onto an existing node.
 */
package ui.input

import app.compose.b1_2

internal class KeyEventElement(
    internal val onKeyEvent: ((KeyEventWrapper) -> Boolean)?,
    internal val sig: ((KeyEventWrapper) -> Boolean)?,
) : b1_2<KeyEventNode>() {
    override fun d() = KeyEventNode()
        .apply {
            onKeyEvent = this@KeyEventElement.onKeyEvent
            sig = this@KeyEventElement.sig
        }

    override fun h(commandRunner: KeyEventNode) {
        commandRunner.onKeyEvent = onKeyEvent
        commandRunner.sig = sig
    }

    override fun hashCode(): Int {
        var result = (onKeyEvent?.hashCode() ?: 0) * 31
        result += (sig?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        // Lambdas are compared by identity, so a new lambda instance, even one with the same code,
        // makes two elements unequal. hashCode uses the same two fields.
        return (this === other) ||
            (other is KeyEventElement &&
                onKeyEvent === other.onKeyEvent &&
                sig === other.sig)
    }
}
