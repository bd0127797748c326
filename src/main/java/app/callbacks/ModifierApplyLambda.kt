/*
 * Places the wrapped Placeable at offset (0, 0) inside the given PlacementScope, and the kind
 * picks the placement call. Kinds 0 to 3 use place; kinds 4 and 5 use placeRelative, which Compose
 * mirrors for right-to-left layout; any other kind places it with a graphics layer.
 */
package app.callbacks

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.Placeable.PlacementScope

class ModifierApplyLambda(
    val target: Placeable,
    val kind: Int,
) : (Any?) -> Unit {
    /**
     * The argument must be a PlacementScope, since the place calls are only reachable as
     * extensions inside that receiver.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> placeForKind0(p1)
            1 -> placeForKind1(p1)
            2 -> placeForKind2(p1)
            3 -> placeForKind3(p1)
            4 -> placeRelativeForKind4(p1)
            5 -> placeRelativeForKind5(p1)
            else -> placeWithLayerDefault(p1)
        }
    }

    private fun placeForKind0(p1: Any?) {
        val density = p1 as PlacementScope
        val sign = target
        with(density) { sign.place(0, 0) }
    }

    private fun placeForKind1(p1: Any?) {
        val parameter = p1 as PlacementScope
        val provider = target
        with(parameter) { provider.place(0, 0) }
    }

    private fun placeForKind2(p1: Any?) {
        val drawScope = p1 as PlacementScope
        val modifier = target
        with(drawScope) { modifier.place(0, 0) }
    }

    private fun placeForKind3(p1: Any?) {
        val scope = p1 as PlacementScope
        val validator = target
        with(scope) { validator.place(0, 0) }
    }

    private fun placeRelativeForKind4(p1: Any?) {
        val scope = p1 as PlacementScope
        val anchor = target
        with(scope) { anchor.placeRelative(0, 0) }
    }

    private fun placeRelativeForKind5(p1: Any?) {
        val host = p1 as PlacementScope
        val mapping = target
        with(host) { mapping.placeRelative(0, 0) }
    }

    private fun placeWithLayerDefault(p1: Any?) {
        val source = p1 as PlacementScope
        val receiver = target
        // placeWithLayer is called with no layer block here, so the child gets its own layer at
        // the origin.
        with(source) { receiver.placeWithLayer(0, 0) }
    }
}
