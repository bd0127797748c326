/*
 * Copies the effective TTL of one id from TtlManager into a MutableState when invoked, so a caller
 * can refresh a displayed value on demand.
 */
package app.chat.ui;
import kotlin.jvm.functions.Function0;

import app.coroutines.TtlManager;

import kotlinx.coroutines.CoroutineScope;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

public final class StateSetterAction implements Function0 {
    /**
     * The string is the id passed to getEffectiveTtl. Every variant takes the same path in invoke,
     * so the variant does not change the result.
     */
    public StateSetterAction(String string, MutableState composerState, int variant) {
        this.variant = variant;
        this.value = string;
        this.stateHolder = composerState;
    }

    public final int variant;

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                {
                    String id = this.value;
                    MutableState state = this.stateHolder;
                    CoroutineScope coroutineScope = TtlManager.scope;
                    // The state is overwritten on each call, even if the TTL has not changed, and
                    // holds whatever type getEffectiveTtl returns.
                    state.setValue(TtlManager.getEffectiveTtl(id));
                    return Unit.INSTANCE;
                }
            default:
                {
                    String id = this.value;
                    MutableState state = this.stateHolder;
                    CoroutineScope coroutineScope = TtlManager.scope;
                    state.setValue(TtlManager.getEffectiveTtl(id));
                    return Unit.INSTANCE;
                }
        }
    }

    public final String value;
    public final MutableState stateHolder;
}
