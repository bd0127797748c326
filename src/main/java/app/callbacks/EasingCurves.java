/*
 * Precomputes a cubic easing curve as 101 samples, at x = 0, 0.01, up to 1, and reads it back with
 * linear interpolation plus the local slope.
 */
package app.callbacks;

import app.obratro.ObraTroKt;

public abstract class EasingCurves {
    public static final float[] easingTable = new float[101];

    static {
        float[] lowerTable = new float[101];
        // The bisection's lower bound is not reset per sample. Because xTarget only grows, the
        // previous solution's parameter is a valid lower bound, which shortens each search.
        float lowerBound = 0.0f;
        float lowerBoundT2 = 0.0f;
        for (int i = 0; i < 100; i++) {
            float xTarget = i / 100f;
            float hi = 1.0f;
            float mid, t, weight, cube;

            // Bisect for the curve parameter whose first cubic matches xTarget
            while (true) {
                mid = (hi - lowerBound) / 2.0f + lowerBound;
                t = 1.0f - mid;
                weight = mid * 3.0f * t;
                cube = mid * mid * mid;
                float bezier = (mid * 0.35000002f + t * 0.175f) * weight + cube;
                // The search stops once the x-cubic is within 1e-5 of the target.
                if (Math.abs(bezier - xTarget) < 1.0E-5) break;
                if (bezier > xTarget) hi = mid;
                else lowerBound = mid;
            }
            // Stores the y-cubic, with control values 0.5 and 1, at the parameter found for x.
            easingTable[i] = (t * 0.5f + mid) * weight + cube;

            // Same search with the two cubics swapped
            float hi2 = 1.0f;
            float mid2, t2, weight2, cube2;
            while (true) {
                mid2 = (hi2 - lowerBoundT2) / 2.0f + lowerBoundT2;
                t2 = 1.0f - mid2;
                weight2 = mid2 * 3.0f * t2;
                cube2 = mid2 * mid2 * mid2;
                float bezier2 = (t2 * 0.5f + mid2) * weight2 + cube2;
                if (Math.abs(bezier2 - xTarget) < 1.0E-5) break;
                if (bezier2 > xTarget) hi2 = mid2;
                else lowerBoundT2 = mid2;
            }
            lowerTable[i] = (mid2 * 0.35000002f + t2 * 0.175f) * weight2 + cube2;
        }
        lowerTable[100] = 1.0f;
        // Pins the end of the curve to exactly 1.
        easingTable[100] = 1.0f;
    }

    /**
     * For example, 0.253 gives index 25, slope (table[26] - table[25]) / 0.01, and result
     * table[25] + 0.003 * slope. An input of 1 or more gives index 100, result 1 and slope 0.
     */
    public static ProgressTicker lookupEasing(float fraction) {
        float value = ObraTroKt.coerceInFloat(fraction, 0.0f, 1.0f);
        int index = (int) (value * 100);
        float result = 1.0f;
        float slope = 0.0f;
        if (index < 100) {
            float xLow = index / 100f;
            int nextIndex = index + 1;
            float yLow = easingTable[index];
            slope = (easingTable[nextIndex] - yLow) / ((nextIndex / 100f) - xLow);
            result = yLow + (value - xLow) * slope;
        }
        return new ProgressTicker(result, slope);
    }
}
