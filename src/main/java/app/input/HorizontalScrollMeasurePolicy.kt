/*
 * Measures a single child for horizontal scrolling and reports at most the incoming maximum width.
 * When the child's max intrinsic width fits, the given constraints pass through; otherwise the
 * child is measured against a Constraints.copy of them, and placement is handed to a PlaceCallback
 * holding this policy, the scope, the placeable and the capped width. equals and hashCode both
 * cover all four fields.
 */
package app.input

import callbacks.Callback0
import collections.EmptyMapSingleton
import editing.TransformedText
import hashing.Hashes
import layout.LayoutPolicy
import layout.Measurable
import layout.MeasureResult
import layout.MeasureScope
import placement.PlaceCallback
import unit.Constraints

class HorizontalScrollMeasurePolicy(
    @JvmField val scrollerPosition: ScrollerPosition,
    @JvmField val cursorOffset: Int,
    @JvmField val transformedText: TransformedText,
    @JvmField val textLayoutResultProvider: Callback0
) : LayoutPolicy {

    override fun measure(scope: MeasureScope, measurable: Measurable, constraints: Long): MeasureResult {
        // For a maximum width of 300 and a child whose intrinsic width is 500, the child is
        // measured from the copied constraints and the layout reports the smaller of its width and
        // 300.
        val childConstraints = if (measurable.maxIntrinsicWidth(Constraints.maxHeight(constraints)) < Constraints.maxWidth(constraints)) {
            constraints
        } else {
            Constraints.copy(0, Int.MAX_VALUE, 0, 0, 13, constraints)
        }
        val placeable = measurable.measureWith(childConstraints)
        val width = Math.min(placeable.width, Constraints.maxWidth(constraints))
        val height = placeable.height
        val placement = PlaceCallback(this, scope, placeable, width, 2)
        return scope.layout(width, height, EmptyMapSingleton.INSTANCE, placement)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HorizontalScrollMeasurePolicy) return false
        if (scrollerPosition != other.scrollerPosition) return false
        if (cursorOffset != other.cursorOffset) return false
        if (transformedText != other.transformedText) return false
        if (textLayoutResultProvider != other.textLayoutResultProvider) return false
        return true
    }

    /**
     * Combines the same four fields that equals compares, so equal policies hash alike.
     */
    override fun hashCode(): Int {
        var result = scrollerPosition.hashCode() * 31
        result = Hashes.mix(cursorOffset, result, 31)
        result = (transformedText.hashCode() + result) * 31
        return textLayoutResultProvider.hashCode() + result
    }

    override fun toString(): String =
        "HorizontalScrollLayoutModifier(" +
            "scrollerPosition=$scrollerPosition, " +
            "cursorOffset=$cursorOffset, " +
            "transformedText=$transformedText, " +
            "textLayoutResultProvider=$textLayoutResultProvider)"
}
