package app.chat2;

import androidx.compose.ui.unit.ConstraintsKt;

/**
 * ui-unit's packed Constraints for Kotlin code that builds the packed value itself: Kotlin cannot
 * call createConstraints or throwInvalidConstraintsSizeException (they are internal); Java sees
 * them as public.
 */
public final class ConstraintsValues {
    private ConstraintsValues() {
    }

    public static long createConstraints(int minWidth, int maxWidth, int minHeight, int maxHeight) {
        return ConstraintsKt.createConstraints(minWidth, maxWidth, minHeight, maxHeight);
    }

    /** Throws the IllegalArgumentException for a size that packed Constraints cannot hold. */
    public static Void throwInvalidSize(int size) {
        return ConstraintsKt.throwInvalidConstraintsSizeException(size);
    }
}
