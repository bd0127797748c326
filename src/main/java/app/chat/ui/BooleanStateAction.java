/*
 * Writes a fixed boolean into one shared MutableState, or reads a LayoutCoordinates back out of
 * it, depending on the variant chosen at construction. Each instance is a no-argument Kotlin
 * function, so a caller can hand it around as a callback.
 */
package app.chat.ui;

import androidx.compose.foundation.internal.InlineClassHelperKt;

import kotlin.KotlinNothingValueException;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import androidx.compose.ui.layout.LayoutCoordinates;

/**
 * invoke returns Unit for every setter variant and the read value for variants 24 and 25, so
 * callers that need the coordinates must cast the Object result.
 */
public final class BooleanStateAction implements kotlin.jvm.functions.Function0 {
    /**
     * Fixed per instance and chooses the branch of invoke. Values 0 to 28 have their own case, and
     * any other value takes the fall-through at the end.
     */
    public final int variant;
    /**
     * The only state touched. Every variant except 24 and 25 writes it; those two only read it.
     */
    public final MutableState stateHolder;

    public BooleanStateAction(MutableState stateHolder, int i) {
        super();
        this.variant = i;
        this.stateHolder = stateHolder;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            // For example, variant 0 writes false and variant 3 writes true. The value written
            // depends only on the variant, never on the current state, so repeated calls leave the
            // same result.
            case 0: stateHolder.setValue(false);
                return Unit.INSTANCE;
            case 1: stateHolder.setValue(false);
                return Unit.INSTANCE;
            case 2: stateHolder.setValue(false);
                return Unit.INSTANCE;
            case 3: stateHolder.setValue(true);
                return Unit.INSTANCE;
            case 4: stateHolder.setValue(true);
                return Unit.INSTANCE;
            case 5: stateHolder.setValue(true);
                return Unit.INSTANCE;
            case 6: stateHolder.setValue(true);
                return Unit.INSTANCE;
            case 7: stateHolder.setValue(false);
                return Unit.INSTANCE;
            case 8: stateHolder.setValue(false);
                return Unit.INSTANCE;
            case 9: stateHolder.setValue(false);
                return Unit.INSTANCE;
            case 10: stateHolder.setValue(false);
                return Unit.INSTANCE;
            case 11: stateHolder.setValue(true);
                return Unit.INSTANCE;
            case 12: stateHolder.setValue(false);
                return Unit.INSTANCE;
            case 13: stateHolder.setValue(false);
                return Unit.INSTANCE;
            case 14: stateHolder.setValue(false);
                return Unit.INSTANCE;
            case 15: stateHolder.setValue(false);
                return Unit.INSTANCE;
            case 16: stateHolder.setValue(true);
                return Unit.INSTANCE;
            case 17: stateHolder.setValue(true);
                return Unit.INSTANCE;
            case 18: stateHolder.setValue(true);
                return Unit.INSTANCE;
            case 19: stateHolder.setValue(true);
                return Unit.INSTANCE;
            case 20:
                stateHolder.setValue(false);
                return Unit.INSTANCE;
            case 21:
                stateHolder.setValue(true);
                return Unit.INSTANCE;
            case 22: stateHolder.setValue(false);
                return Unit.INSTANCE;
            case 23: stateHolder.setValue(false);
                return Unit.INSTANCE;
            case 24:
                {
                    // Variants 24 and 25 do the same thing: they read the state without changing
                    // it and return it as a LayoutCoordinates, so the state must hold that type or
                    // null here.
                    LayoutCoordinates value = (LayoutCoordinates) stateHolder.getValue();
                    if (value == null) {
                        // A null value never reaches the return: this call, or the throw after it,
                        // ends the branch with an exception.
                        InlineClassHelperKt.throwIllegalStateExceptionForNullCheck("Required value was null.");
                        throw new KotlinNothingValueException();
                    }
                    return value;
                }
            case 25:
                {
                    LayoutCoordinates value = (LayoutCoordinates) stateHolder.getValue();
                    if (value == null) {
                        InlineClassHelperKt.throwIllegalStateExceptionForNullCheck("Required value was null.");
                        throw new KotlinNothingValueException();
                    }
                    return value;
                }
            case 26: stateHolder.setValue(false);
                return Unit.INSTANCE;
            case 27: stateHolder.setValue(true);
                return Unit.INSTANCE;
            case 28: stateHolder.setValue(false);
                return Unit.INSTANCE;
        }
        // Reached only when variant is outside 0 to 28, for example 29 or -1, and such instances
        // write true.
        stateHolder.setValue(true);
        return Unit.INSTANCE;
    }
}
