package app.service

import app.fling.d_2
import app.fling.h2_2
import app.fling.m1_2
import app.fling.p0_2
import h1.i

internal class ModifierElement(
    val owner: j_2?,
    val controller: d_2?,
    val callback: p0_2?,
    val pageState: m1_2,
    val source: h2_2,
    val stateHolder: i?,
    val active: Boolean,
    val visible: Boolean,
    val expanded: Boolean,
) : a4.b1_2() {
    /**
     * Builds a new node carrying every constructor value.
     */
    override fun d(): a3.r_2 {
        val node = f2()
        node.d0 = source
        node.e0 = pageState
        node.f0 = active
        node.g0 = visible
        node.h0 = callback
        node.i0 = stateHolder
        node.j0 = controller
        node.k0 = expanded
        node.l0 = owner
        return node
    }

    /**
     * Updates an existing node in place instead of building a new one.
     */
    override fun h(node: a3.r_2) {
        val typedNode = node as f2

        typedNode.U0(
            owner,
            controller,
            callback,
            pageState,
            source,
            stateHolder,
            expanded,
            active,
            visible
        )
    }

    /**
     * Covers the same fields as equals, so equal elements hash equally.
     */
    override fun hashCode(): Int {
        var result = source.hashCode()
        result = 31 * result + pageState.hashCode()
        result = 31 * result + active.hashCode()
        result = 31 * result + visible.hashCode()
        result = 31 * result + (callback?.hashCode() ?: 0)
        result = 31 * result + (stateHolder?.hashCode() ?: 0)
        result = 31 * result + (controller?.hashCode() ?: 0)
        result = 31 * result + expanded.hashCode()
        result = 31 * result + (owner?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ModifierElement) return false

        // Exact class match, so a subclass instance never counts as equal.
        if (this::class != other::class) return false

        // pageState is compared by identity; the other fields use equals.
        return source == other.source &&
                pageState === other.pageState &&
                active == other.active &&
                visible == other.visible &&
                callback == other.callback &&
                stateHolder == other.stateHolder &&
                controller == other.controller &&
                expanded == other.expanded &&
                owner == other.owner
    }
}
