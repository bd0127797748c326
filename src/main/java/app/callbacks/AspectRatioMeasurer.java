/*
 * Derives fling distance and duration from a velocity with a logarithmic deceleration model, and
 * sizes a view to follow a source aspect ratio within its measure specs. Both rely on primaryScale
 * and secondaryScale. The no-argument constructor reads both from a webrtc call for the balanced
 * scaling type; the int constructor leaves both at zero.
 */
package app.callbacks;

import android.graphics.Point;
import android.view.View;

import livekit.org.webrtc.v1_2;

public final class AspectRatioMeasurer {
    public float primaryScale;
    public float secondaryScale;

    /**
     * With d from computeDeceleration and r = decayRate, distance = exp(r / (r - 1) * d) * scale
     * and duration = 1000 * exp(d / (r - 1)) milliseconds.
     */
    public FlingInfo computeFling(float initialVelocity) {
        double decel = computeDeceleration(initialVelocity);
        double frictionFactor = DecayConstants.decayRate - 1.0;
        double scale = primaryScale * secondaryScale;

        float distance = (float) (Math.exp((DecayConstants.decayRate / frictionFactor) * decel) * scale);
        long duration = (long) (1000.0 * Math.exp(decel / frictionFactor));

        return new FlingInfo(initialVelocity, distance, duration);
    }

    public double computeDeceleration(float velocity) {
        // reading the table loads EasingCurves' static data
        float[] table = EasingCurves.easingTable;
        float scale = primaryScale * secondaryScale;
        // A velocity of 0 makes the log argument 0, so the result is negative infinity.
        return Math.log((double) (Math.abs(velocity) * 0.35f) / scale);
    }

    public AspectRatioMeasurer() {
        v1_2 scalingType = v1_2.SCALE_ASPECT_BALANCED;
        this.primaryScale = livekit.org.webrtc.m1_2.a(scalingType);
        this.secondaryScale = livekit.org.webrtc.m1_2.a(scalingType);
    }

    public Point measureAspect(int widthSpec, int heightSpec, int safeWidth, int safeHeight) {
        // For an UNSPECIFIED spec this returns Integer.MAX_VALUE; for AT_MOST or EXACTLY it
        // returns the spec's size.
        int suggestedSize = View.getDefaultSize(Integer.MAX_VALUE, widthSpec);
        int suggestedSize2 = View.getDefaultSize(Integer.MAX_VALUE, heightSpec);
        Point result;
        if (safeWidth == 0 || safeHeight == 0 || suggestedSize == 0 || suggestedSize2 == 0) {
            result = new Point(suggestedSize, suggestedSize2);
        } else {
            float ratio = safeWidth / (float) safeHeight;
            // True when the source and the available area are both landscape or both portrait.
            boolean isWide = (ratio > 1.0f) == (suggestedSize / (float) suggestedSize2 > 1.0f);
            float aspect;

            if (isWide) {
                aspect = this.primaryScale;
            } else {
                aspect = this.secondaryScale;
            }

            if (aspect == 0.0f || ratio == 0.0f) {
                result = new Point(suggestedSize, suggestedSize2);
            } else {
                // Example with aspect 1, source 1600 by 800 (ratio 2) and suggested 1000 by 1000:
                // width is round(2000), capped to 1000, and height is 500, giving 1000 by 500.
                int adjustedWidth = Math.round((suggestedSize2 / aspect) * ratio);
                int adjustedHeight = Math.round((suggestedSize / aspect) / ratio);
                adjustedWidth = Math.min(suggestedSize, adjustedWidth);
                adjustedHeight = Math.min(suggestedSize2, adjustedHeight);
                result = new Point(adjustedWidth, adjustedHeight);
            }
        }

        // An EXACTLY spec overrides the computed value for that axis.
        if (View.MeasureSpec.getMode(widthSpec) == View.MeasureSpec.EXACTLY) {
            result.x = suggestedSize;
        }
        if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY) {
            result.y = suggestedSize2;
        }

        return result;
    }

    public AspectRatioMeasurer(int i) {}
}
