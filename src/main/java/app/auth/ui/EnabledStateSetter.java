/*
 * Coroutine body that writes to a Compose MutableState only when enabled is true. Index 0 writes
 * an empty String, and any other index writes Boolean.TRUE. invoke builds a fresh instance through
 * create, bound to the given continuation, and runs invokeSuspend once with Unit. The body never
 * suspends, so invoke returns kotlin.Unit directly. When enabled is false, the state keeps its
 * current value.
 */
package app.auth.ui;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;

public final class EnabledStateSetter extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int index;
    public final boolean enabled;
    /**
     * Readers of this state see a String after an index 0 run and a Boolean after a run with any
     * other index.
     */
    public final androidx.compose.runtime.MutableState state;

    public EnabledStateSetter(boolean enabled, androidx.compose.runtime.MutableState state, Continuation continuation, int index) {
        super(2, continuation);
        this.index = index;
        this.enabled = enabled;
        this.state = state;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Index 0 is kept. Any other value becomes 1, which takes the same non-zero path in
        // invokeSuspend.
        switch (this.index) {
            case 0:
                return new EnabledStateSetter(this.enabled, this.state, continuation, 0);
            default:
                return new EnabledStateSetter(this.enabled, this.state, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object scopeArg, Object continuationArg) {
        switch (this.index) {
            case 0: {
                CoroutineScope scope = (CoroutineScope) scopeArg;
                Continuation continuation = (Continuation) continuationArg;
                return ((EnabledStateSetter) create(scope, continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
            }
            default: {
                CoroutineScope scope = (CoroutineScope) scopeArg;
                Continuation continuation = (Continuation) continuationArg;
                return ((EnabledStateSetter) create(scope, continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.Unit invokeSuspend;
        switch (this.index) {
            case 0: {
                androidx.compose.runtime.MutableState state = this.state;
                boolean enabled = this.enabled;
                kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows a failure carried in result before any write, so a failed resume never
                // changes the state.
                kotlin.ResultKt.throwOnFailure(result);
                if (enabled) {
                    state.setValue("");
                }
                invokeSuspend = kotlin.Unit.INSTANCE;
                break;
            }
            default: {
                androidx.compose.runtime.MutableState state = this.state;
                boolean enabled = this.enabled;
                kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(result);
                // Only TRUE is written; this body never writes FALSE.
                if (enabled) {
                    state.setValue(Boolean.TRUE);
                }
                invokeSuspend = kotlin.Unit.INSTANCE;
                break;
            }
        }
        return invokeSuspend;
    }
}
