/*
 * Asks the view to keep system gestures out of one rectangle, running from its origin (0, 0) to
 * (i, i10).
 */
package ui.layout;

import android.graphics.Rect;

import common.CollectionsKt;

public final class GestureExclusionPolicy extends GestureExclusionBase {
    @Override // ui.layout.GestureExclusionBase
    public final void applyGestureExclusion(LayoutView layoutView, int i, int i10) {
        layoutView.setSystemGestureExclusionRects(CollectionsKt.listOf(new Rect[]{new Rect(0, 0, i, i10)}));
    }
}
