/*
 * Wraps the IconAndLabelSlots default case, which draws a drag handle, as one shared untracked
 * slot.
 */
package app.ui2;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class DefaultIconSlotStyle {
    public static final ComposableLambdaImpl DefaultIconSlot = new ComposableLambdaImpl(1308873970, false, IconAndLabelSlots.DefaultIconSlot);
}
