/*
 * Holds one shared CubicBezierEasing curve with control points (0.2, 0.8) and (0.2, 1).
 */
package app.ui.theme;

import androidx.compose.animation.core.CubicBezierEasing;

public abstract class ThemeColors {
    public static final CubicBezierEasing primaryColor = new CubicBezierEasing(0.2f, 0.8f, 0.2f, 1f);
}
