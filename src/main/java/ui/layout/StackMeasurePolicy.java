/*
 * Measures children as an overlay. In both kinds every child gets the parent's constraints
 * unchanged, and the node's size is the largest child width by the largest child height. Kind 0
 * always uses the same placement and falls back to the minimum constraints when there are no
 * children. The other kind reports 0 by 0 for no children. For one child it uses that child's own
 * size and a single-child placement, and for several it uses a shared placement.
 */
package ui.layout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.callbacks.ModifierApplyLambda;
import callbacks.Placement;
import common.EmptyMap;
import layout.Measurable;
import layout.MeasurePolicy;
import layout.MeasureResult;
import layout.MeasureScope;
import layout.Placeable;
import units.SizeFlags;

public final class StackMeasurePolicy implements MeasurePolicy {
    /**
     * Shared instances for the two kinds. The class keeps no per-measure state, so one instance
     * can serve every node.
     */
    public static final StackMeasurePolicy horizontal = new StackMeasurePolicy(0);
    public static final StackMeasurePolicy vertical = new StackMeasurePolicy(1);
    public final int kind;

    public StackMeasurePolicy(int i) {
        this.kind = i;
    }

    @Override // layout.MeasurePolicy
    public final MeasureResult measure(MeasureScope measureScope, List list, long j) {
        switch (this.kind) {
            case 0:
                ArrayList arrayList = new ArrayList(list.size());
                int size = ((Collection) list).size();
                int i = 0;
                int i2 = 0;
                for (int i3 = 0; i3 < size; i3++) {
                    Placeable placeableMeasure = ((Measurable) list.get(i3)).measure(j);
                    // Width and height are tracked separately, so children of 40 by 10 and 20 by
                    // 30 give a 40 by 30 node.
                    i = Math.max(i, placeableMeasure.width);
                    i2 = Math.max(i2, placeableMeasure.height);
                    arrayList.add(placeableMeasure);
                }
                // With no children the layout takes the minimum constraints
                if (list.isEmpty()) {
                    i = SizeFlags.minWidth(j);
                    i2 = SizeFlags.minHeight(j);
                }
                Placement placement = new Placement(arrayList, 1);
                return measureScope.layout(i, i2, EmptyMap.INSTANCE, placement);
            default:
                int size2 = list.size();
                EmptyMap emptyMap = EmptyMap.INSTANCE;
                int i4 = 0;
                MeasureResult measureResult;
                // Zero and one child are handled apart from the general loop, so neither case
                // allocates a list.
                if (size2 != 0) {
                    if (size2 != 1) {
                        ArrayList arrayList2 = new ArrayList(list.size());
                        int size3 = ((Collection) list).size();
                        int i5 = 0;
                        int i6 = 0;
                        for (; i4 < size3; i4++) {
                            Placeable placeableMeasure2 = ((Measurable) list.get(i4)).measure(j);
                            i5 = Math.max(i5, placeableMeasure2.width);
                            i6 = Math.max(i6, placeableMeasure2.height);
                            arrayList2.add(placeableMeasure2);
                        }
                        measureResult = measureScope.layout(i5, i6, emptyMap, new Placement(arrayList2, 2));
                    } else {
                        // A single child's measured size becomes the node's size directly.
                        Placeable placeableMeasure3 = ((Measurable) list.get(0)).measure(j);
                        measureResult = measureScope.layout(placeableMeasure3.width, placeableMeasure3.height, emptyMap, new ModifierApplyLambda(placeableMeasure3, 4));
                    }
                } else {
                    measureResult = measureScope.layout(0, 0, emptyMap, AppScreens.EMPTY);
                }
                return measureResult;
        }
    }
}
