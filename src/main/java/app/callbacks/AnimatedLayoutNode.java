/*
 * Animates a child's size and position while a visibility transition is in progress. The lookahead
 * pass measures the child and stores its packed size in lastSize. The main pass uses that size as
 * the target for the size and offset animations. When lookaheadCondition returns false, the main
 * pass measures and places the child without animation. Between transitions, measure clears the
 * chosen alignment so that the next transition picks a new one. enterDelegate and exitDelegate
 * wrap this node with selector indices 0 and 1, and the size and change animations use them as
 * their spec selectors.
 */
package app.callbacks;

import app.call.AnimatedValue;
import app.call.LazyAnimation;
import app.call.StateHolder;
import app.collections.EmptyMap;
import app.functions.Callback0;
import app.graphics.PackedOrigin;
import app.layout.MeasureResult;
import app.layout.MeasureScope;
import app.layout.Measurable;
import app.layout.Placeable;
import app.ui.Alignment;
import app.ui.Alignments;
import app.unit.Constraints;
import app.unit.LayoutDirection;
import app.unit.PackedOffset;
import app.unit.PackedSize;

public final class AnimatedLayoutNode extends LayoutModifierBase {
    public LazyAnimation changeTransition;

    public StateHolder transitionState;
    public LazyAnimation exitTransition;

    public Callback0 lookaheadCondition;

    public MediaUriDialog lookaheadState;

    public final TransitionSelectorLambda enterDelegate;

    public TransitionParams exitData;

    public SurfaceParams enterData;
    /**
     * Holds width in the upper 32 bits and height in the lower 32 bits, as written by the
     * lookahead branch of measure. It stays at UNSPECIFIED until the first lookahead measure, and
     * onReset sets it back, so the main pass then falls back to the size it measures itself.
     */
    public long lastSize = SizeSentinel.UNSPECIFIED;

    public final TransitionSelectorLambda exitDelegate;
    public LazyAnimation enterTransition;

    /**
     * Holds an Alignment despite its name. It is null whenever the current and target states are
     * equal, and it is chosen once per transition in measure.
     */
    public Alignment cachedSize;

    public AnimatedLayoutNode(StateHolder transitionState, LazyAnimation enterTransition, LazyAnimation exitTransition, LazyAnimation changeTransition, SurfaceParams enterData, TransitionParams exitData, Callback0 lookaheadCondition, MediaUriDialog lookaheadState) {
        super(0);
        this.transitionState = transitionState;
        this.enterTransition = enterTransition;
        this.exitTransition = exitTransition;
        this.changeTransition = changeTransition;
        this.enterData = enterData;
        this.exitData = exitData;
        this.lookaheadCondition = lookaheadCondition;
        this.lookaheadState = lookaheadState;
        Constraints.create(0, 0, 15);
        this.enterDelegate = new TransitionSelectorLambda(this, 0);
        this.exitDelegate = new TransitionSelectorLambda(this, 1);
    }

    @Override
    public final void onReset() {
        this.lastSize = SizeSentinel.UNSPECIFIED;
    }

    /**
     * While entering (PreEnter to Visible), the enter alignment wins and the exit data's alignment
     * is the fallback; in any other segment the order is reversed. The fallback's alignment may
     * itself be null. The result is null when neither side has an alignedChange. Both
     * enterData.data and exitData.data are dereferenced, so neither may be null.
     */
    public final Alignment findCurrentBounds() {
        if (this.transitionState.segment().matches(VisibilityPhase.PreEnter, VisibilityPhase.Visible)) {
            AlignedChange enterChange = this.enterData.data.alignedChange;
            if (enterChange != null && enterChange.alignment != null) {
                return enterChange.alignment;
            }
            AlignedChange exitChange = this.exitData.data.alignedChange;
            if (exitChange != null) {
                return exitChange.alignment;
            }
        } else {
            AlignedChange exitChange = this.exitData.data.alignedChange;
            if (exitChange != null && exitChange.alignment != null) {
                return exitChange.alignment;
            }
            AlignedChange enterChange = this.enterData.data.alignedChange;
            if (enterChange != null) {
                return enterChange.alignment;
            }
        }
        return null;
    }

    // measure is overridden below, so the base class never consults these
    @Override
    public long measureChild(Measurable measurable, long constraints) {
        return constraints;
    }

    @Override
    public boolean isFixedSize() {
        return false;
    }

    @Override
    public final MeasureResult measure(MeasureScope scope, Measurable measurable, long constraints) {
        // States are compared by reference. Once the transition settles, the alignment is dropped.
        // During a transition it is computed only on the first measure, with Alignments.DEFAULT
        // when findCurrentBounds finds none, so it stays stable across frames.
        if (this.transitionState.currentState.read() == this.transitionState.targetState.getValue()) {
            this.cachedSize = null;
        } else if (this.cachedSize == null) {
            Alignment found = findCurrentBounds();
            this.cachedSize = found == null ? Alignments.DEFAULT : found;
        }

        if (scope.isLookingAhead()) {
            Placeable placeable = measurable.measure(constraints);
            // Packs the size, for example 200 by 100 into 0x000000C8_00000064. The mask keeps the
            // height from touching the upper 32 bits.
            long p3 = (long) placeable.width << 32 | placeable.height & 0xffffffffL;
            this.lastSize = p3;
            return scope.layout((int) (p3 >> 32), (int) (p3 & 0xFFFFFFFF), EmptyMap.INSTANCE,
                    new ModifierApplyLambda(placeable, 1));
        }

        // The condition is re-evaluated on every main-pass measure and cast to Boolean, so it must
        // return a non-null Boolean.
        if ((Boolean) this.lookaheadCondition.invoke()) {
            MediaUriDialog mediaUriDialog = this.lookaheadState;
            LazyAnimation enterAnimation = mediaUriDialog.enterAnimation;
            LazyAnimation exitAnimation = mediaUriDialog.exitAnimation;
            StateHolder stateHolder = mediaUriDialog.transition;
            SurfaceParams surfaceParams = mediaUriDialog.enter;
            CardColors colorScheme = surfaceParams.data;
            TransitionParams exitParams = mediaUriDialog.exit;
            LazyAnimation originAnimation = mediaUriDialog.originAnimation;

            AnimatedValue originValue = null;
            // Each animation is created only when its LazyAnimation exists. Selectors 0 and 1
            // serve the enter animation and 2 and 3 the exit animation, all over the same enter
            // and exit params.
            AnimatedValue animEnter = (enterAnimation != null) ? enterAnimation.animate(new TransitionSpecSelector(surfaceParams, exitParams, 0), new TransitionSpecSelector(surfaceParams, exitParams, 1)) : null;
            AnimatedValue animExit = (exitAnimation != null) ? exitAnimation.animate(new TransitionSpecSelector(surfaceParams, exitParams, 2), new TransitionSpecSelector(surfaceParams, exitParams, 3)) : null;
            PackedOrigin origin = null;
            // Mirrors findCurrentBounds: in PreEnter the enter origin wins over the exit origin,
            // otherwise the exit origin wins. origin stays null if neither has an originSpec.
            if (stateHolder.currentState.read() == VisibilityPhase.PreEnter) {
                OriginSpec enterOrigin = colorScheme.originSpec;
                if (enterOrigin != null) {
                    origin = new PackedOrigin(enterOrigin.origin);
                } else {
                    OriginSpec exitOrigin = exitParams.data.originSpec;
                    origin = (exitOrigin != null) ? (new PackedOrigin(exitOrigin.origin)) : null;
                }
            } else {
                OriginSpec exitOrigin = exitParams.data.originSpec;
                if (exitOrigin != null) {
                    origin = new PackedOrigin(exitOrigin.origin);
                } else {
                    OriginSpec enterOrigin = colorScheme.originSpec;
                    if (enterOrigin != null) {
                        origin = new PackedOrigin(enterOrigin.origin);
                    }
                }
            }
            if (originAnimation != null) {
                LayerBlock clamp = new LayerBlock(origin, surfaceParams, exitParams, 2);
                originValue = originAnimation.animate(AnimationDefaults.originSelector, clamp);
            }
            // Bundles the enter, exit and origin values for placement; any of the three may be
            // null.
            LayerBlock animCard = new LayerBlock(animEnter, animExit, originValue, 1);

            Placeable placeable2 = measurable.measure(constraints);
            long p4 = (long) placeable2.width << 32 | placeable2.height & 0xffffffffL;
            // Prefers the lookahead size as the size to animate toward. Without a recorded
            // lookahead it uses the size measured in this pass.
            long measuredSize = !PackedSize.same(this.lastSize, SizeSentinel.UNSPECIFIED) ? this.lastSize : p4;

            LazyAnimation sizeAnimation = this.enterTransition;
            AnimatedValue sizeValue = null;
            if (sizeAnimation != null) {
                sizeValue = sizeAnimation.animate(this.enterDelegate, new SizeTargetLambda(this, measuredSize, 0));
            }
            // Despite the name, this holds a packed width and height. Without enterTransition it
            // is the child's own size; either way it is clamped into the incoming constraints.
            long animWidth = Constraints.constrainSize(constraints, sizeValue != null ? ((PackedSize) sizeValue.getValue()).packed : p4);

            long animOffset = 0L;
            LazyAnimation offsetAnimation = this.exitTransition;
            if (offsetAnimation != null) {
                animOffset = ((PackedOffset) offsetAnimation.animate(AnimationDefaults.offsetSelector, new SizeTargetLambda(this, measuredSize, 1)).getValue()).packed;
            }

            long changeOffset = 0L;
            LazyAnimation changeAnimation = this.changeTransition;
            if (changeAnimation != null) {
                changeOffset = ((PackedOffset) changeAnimation.animate(this.exitDelegate, new SizeTargetLambda(this, measuredSize, 2)).getValue()).packed;
            }

            long cached;
            Alignment alignment = this.cachedSize;
            if (alignment != null) {
                // Positions the full measured size inside the current animated size, always
                // left-to-right. Without an alignment the offset is zero.
                cached = alignment.align(measuredSize, animWidth, LayoutDirection.Ltr);
            } else {
                cached = 0L;
            }

            // The alignment offset and the change animation's offset add together. animOffset from
            // the exit transition is passed to placement separately.
            long totalOffset = PackedOffset.plus(cached, changeOffset);

            // The node reports the animated, constrained size rather than the child's size.
            return scope.layout((int) (animWidth >> 32), (int) (animWidth & 0xFFFFFFFF), EmptyMap.INSTANCE,
                    new PlaceWithOffset(placeable2, totalOffset, animOffset, animCard));
        } else {
            Placeable placeable3 = measurable.measure(constraints);
            return scope.layout(placeable3.width, placeable3.height, EmptyMap.INSTANCE, new ModifierApplyLambda(placeable3, 2));
        }
    }
}
