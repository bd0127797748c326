/*
 * Runs one selection step with three outcomes. When enabled is false, primaryState receives
 * disabledText. When enabled is true but useAlt is false, it receives altText. Only when both
 * flags are true is valueState read as a String and passed to callback. Exactly one branch runs
 * per call.
 */
package app.auth.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import androidx.compose.runtime.MutableState;

public final class StateSelectAction implements Function0 {
    public final boolean enabled;
    public final String altText;
    public final boolean useAlt;
    public final Function1 callback;
    public final MutableState primaryState;
    public final MutableState valueState;
    public final String disabledText;

    public StateSelectAction(boolean enabled, String disabledText, boolean useAlt, String altText, Function1 callback, MutableState primaryState, MutableState valueState) {
        this.enabled = enabled;
        this.disabledText = disabledText;
        this.useAlt = useAlt;
        this.altText = altText;
        this.callback = callback;
        this.primaryState = primaryState;
        this.valueState = valueState;
    }

    @Override
    public final Object invoke() {
        if (!this.enabled) {
            this.primaryState.setValue(this.disabledText);
        } else if (!this.useAlt) {
            this.primaryState.setValue(this.altText);
        } else {
            // The cast accepts null, so a null value reaches the callback unchanged.
            String value = (String) this.valueState.getValue();
            this.callback.invoke(value);
        }
        return kotlin.Unit.INSTANCE;
    }
}
