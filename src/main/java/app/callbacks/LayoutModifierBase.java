/*
 * Base layout modifier node whose intrinsic measurements all go straight to the child. measure
 * asks the subclass for child constraints and, if it reports a fixed size, clamps them into the
 * incoming constraints. It then measures the child and reports the child's size.
 */
package app.callbacks;

import app.collections.EmptyMap;
import app.compose.IntrinsicScope;
import app.compose.LayoutNodeModifier;
import app.layout.MeasureResult;
import app.layout.MeasureScope;
import app.layout.Measurable;
import app.layout.Placeable;
import app.modifiers.PlacementAction;
import app.ui.ModifierNode;
import app.unit.Constraints;

public abstract class LayoutModifierBase extends ModifierNode implements LayoutNodeModifier {
    /**
     * Both switch branches in the intrinsic methods are identical, so kind does not change their
     * result.
     */
    public final int kind;

    public LayoutModifierBase(int kind) {
        this.kind = kind;
    }

    @Override
    public int maxIntrinsicHeight(IntrinsicScope scope, Measurable measurable, int i) {
        switch (this.kind) {
            case 0: return measurable.maxIntrinsicHeight(i);
            default: return measurable.maxIntrinsicHeight(i);
        }
    }

    @Override
    public int minIntrinsicWidth(IntrinsicScope scope, Measurable measurable, int i) {
        switch (this.kind) {
            case 0: return measurable.minIntrinsicWidth(i);
            default: return measurable.minIntrinsicWidth(i);
        }
    }

    @Override
    public int maxIntrinsicWidth(IntrinsicScope scope, Measurable measurable, int i) {
        switch (this.kind) {
            case 0: return measurable.maxIntrinsicWidth(i);
            default: return measurable.maxIntrinsicWidth(i);
        }
    }

    public abstract long measureChild(Measurable measurable, long constraints);

    @Override
    public int minIntrinsicHeight(IntrinsicScope scope, Measurable measurable, int i) {
        switch (this.kind) {
            case 0: return measurable.minIntrinsicHeight(i);
            default: return measurable.minIntrinsicHeight(i);
        }
    }

    public abstract boolean isFixedSize();

    @Override
    public MeasureResult measure(MeasureScope scope, Measurable measurable, long constraints) {
        long childConstraints = measureChild(measurable, constraints);
        // Clamping keeps the child within the parent's limits; without it the subclass's
        // constraints pass through unchanged.
        long finalConstraints = isFixedSize() ? Constraints.constrain(constraints, childConstraints) : childConstraints;

        Placeable placed = measurable.measure(finalConstraints);
        // The node's size equals the child's measured size.
        return scope.layout(placed.width, placed.height, EmptyMap.INSTANCE,
                new PlacementAction(placed, 4));
    }
}
