/*
 * Creates a DownloadEvent from an owner, a registry, a hook and a state holder, and on update
 * moves an existing node to new values. The update keeps the owner's back-reference in step: the
 * old owner's first is cleared, and the new owner's first and second are set from the node.
 * Equality and hashing use all four fields.
 */
package app.factories

import a3.r_2
import app.compose.b1_2
import app.calls.coroutines.StateHolder
import app.calls.coroutines.StringComposables
import app.saver.SaverFunctions
import app.ui.state.StateRegistry

internal class StateFactory(
    val owner: SaverFunctions,
    val registry: StateRegistry,
    val hook: StringComposables,
    val state: StateHolder,
) : b1_2() {
    override fun d(): r_2 {
        val node = DownloadEvent(owner, registry, hook, state)
        return node
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StateFactory) return false
        // Each field is compared by identity, so equal factories have the same four instances and
        // therefore equal hash codes.
        return owner === other.owner && registry === other.registry &&
            hook === other.hook && state === other.state
    }

    /**
     * Cast fails if the node was not made by a StateFactory.
     */
    override fun h(node: r_2) {
        val target = node as DownloadEvent
        // Clearing the previous owner's first before reassigning leaves no owner pointing at this
        // node except the new one. If the owner is unchanged, first is set to null and then back
        // to target.
        target.owner.first = null
        val owner = this.owner
        target.owner = owner
        owner.first = target
        // second is derived from target.a0 at the time of the update: true gives Attached, false
        // gives Detached.
        owner.second = if (target.a0) AttachState.Attached else AttachState.Detached
        target.registry = registry
        target.hook = hook
        target.state = state
    }

    /**
     * Combines the four hash codes with a multiplier of 31, in the same field order as equals.
     */
    override fun hashCode(): Int {
        var result = owner.hashCode()
        result = 31 * result + registry.hashCode()
        result = 31 * result + hook.hashCode()
        result = 31 * result + state.hashCode()
        return result
    }
}
