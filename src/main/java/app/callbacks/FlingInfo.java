/*
 * Value holder for a fling's starting velocity, distance and duration. equals uses Float.compare,
 * so NaN equals NaN and 0.0 differs from -0.0, which keeps hashCode consistent.
 */
package app.callbacks;

public final class FlingInfo {
    public final float distance;
    public final long duration;
    public final float initialVelocity;

    public FlingInfo(float initialVelocity, float distance, long duration) {
        this.initialVelocity = initialVelocity;
        this.distance = distance;
        this.duration = duration;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof FlingInfo)) return false;
        FlingInfo other = (FlingInfo) obj;
        if (Float.compare(this.initialVelocity, other.initialVelocity) != 0) return false;
        if (Float.compare(this.distance, other.distance) != 0) return false;
        return this.duration == other.duration;
    }

    @Override
    public final int hashCode() {
        int h = Float.hashCode(this.initialVelocity);
        h = h * 31 + Float.hashCode(this.distance);
        h = h * 31 + Long.hashCode(this.duration);
        return h;
    }

    @Override
    public final String toString() {
        return "FlingInfo(initialVelocity=" + this.initialVelocity
                + ", distance=" + this.distance
                + ", duration=" + this.duration + ")";
    }
}
