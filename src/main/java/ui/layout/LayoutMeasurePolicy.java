/*
 * Measures a layout node in one of two ways, chosen by kind. Kind 0 only pushes the layout
 * direction held in source onto the owning LayoutView and reports an empty 0 by 0 result. The
 * other kind splits the children by whether their parent data is a ChildMarker. Unmarked children
 * are sized and positioned from rectangles returned by the source callback. Marked children are
 * filtered through the owner callback. Both sets go to the placement lambda, at the full maximum
 * size allowed by the constraints.
 */
package ui.layout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Pair;

import common.EmptyMap;
import functions.Callback0;
import geometry.FloatRect;
import layout.Measurable;
import layout.MeasurePolicy;
import layout.MeasureResult;
import layout.MeasureScope;
import layout.Placeable;
import app.input.ActionLambda;
import textlayout.ChildMarker;
import textlayout.InputHelpers;
import units.Constraints;
import units.IntOffset;
import units.LayoutDirection;
import units.SizeFlags;

public final class LayoutMeasurePolicy implements MeasurePolicy {
    public final int kind;
    public final Object owner;
    public final Object source;

    public LayoutMeasurePolicy(int kind, Object owner, Object source) {
        this.kind = kind;
        this.owner = owner;
        this.source = source;
    }

    @Override // layout.MeasurePolicy
    public final MeasureResult measure(final MeasureScope measureScope, List list, long j) {
        switch (this.kind) {
            case 0:
                ((LayoutView) this.owner).setParentLayoutDirection((LayoutDirection) this.source);
                AppScreens noOp = AppScreens.NO_OP;
                return measureScope.layout(0, 0, EmptyMap.INSTANCE, noOp);
            default:
                int size = list.size();
                ArrayList arrayList = new ArrayList(size);
                Collection collection = (Collection) list;
                int size1 = collection.size();
                // Unmarked children keep their list order, which is what lets rect i below pick
                // child i.
                for (int i = 0; i < size1; i++) {
                    Object obj = list.get(i);
                    if (!(((Measurable) obj).getParentData() instanceof ChildMarker)) {
                        arrayList.add(obj);
                    }
                }
                // The source callback runs on every measure pass, so the rectangles reflect its
                // state at that moment. A null list means no positioned children at all.
                List rects = (List) ((Callback0) this.source).invoke();
                ArrayList placeablesWithOffsets;
                if (rects != null) {
                    placeablesWithOffsets = new ArrayList(rects.size());
                    int rectCount = ((Collection) rects).size();
                    for (int i = 0; i < rectCount; i++) {
                        FloatRect rect = (FloatRect) rects.get(i);
                        Pair pair;
                        // A null rect skips child i entirely, so that child is neither measured
                        // nor placed, and the result list ends up shorter than the rect list.
                        if (rect != null) {
                            float top = rect.top;
                            float left = rect.left;
                            // Width and height are floored from the float edges. For left 10.6,
                            // top 3.2, right 50.1 and bottom 20.0, the child is measured at 39 by
                            // 16.
                            Placeable placeable = ((Measurable) arrayList.get(i))
                                    .measure(Constraints.create((int) (float) Math.floor(rect.right - left),
                                    (int) (float) Math.floor(rect.bottom - top), 5));
                            // The position is rounded instead, so that same rect places the child
                            // at x 11, y 3.
                            int round = Math.round(left);
                            // Packs x into the high 32 bits and y into the low 32 bits
                            long packed = Math.round(top) & 0xffffffffL | (long) round << 32;
                            // Masking y to 32 bits stops a negative y from spreading its sign over
                            // x. For example, x 11 and y -2 pack to 0x0000000BFFFFFFFE.
                            IntOffset offset = new IntOffset(packed);
                            pair = new Pair<>(placeable, offset);
                        } else {
                            pair = null;
                        }
                        if (pair != null) {
                            placeablesWithOffsets.add(pair);
                        }
                    }
                } else {
                    placeablesWithOffsets = null;
                }
                int size2 = list.size();
                ArrayList arrayList2 = new ArrayList(size2);
                int size3 = collection.size();
                for (int i2 = 0; i2 < size3; i2++) {
                    Object obj2 = list.get(i2);
                    if (((Measurable) obj2).getParentData() instanceof ChildMarker) {
                        arrayList2.add(obj2);
                    }
                }
                // Marked children are narrowed by InputHelpers, using the owner callback, before
                // placement.
                ArrayList arrayListFilterChildren = InputHelpers.filterChildren(arrayList2, (Callback0) this.owner);
                // The node always takes the maximum width and height from the constraints,
                // whatever size its children are.
                int width = SizeFlags.maxWidth(j);
                int height = SizeFlags.maxHeight(j);
                ActionLambda actionLambda = new ActionLambda(3, placeablesWithOffsets, arrayListFilterChildren);
                return measureScope.layout(width, height, EmptyMap.INSTANCE, actionLambda);
        }
    }
}
