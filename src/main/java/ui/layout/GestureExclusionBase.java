/*
 * Default gesture-exclusion hook that ignores its arguments; subclasses override it.
 */
package ui.layout;

public class GestureExclusionBase {
    public void applyGestureExclusion(LayoutView layoutView, int i, int i10) {
    }
}
