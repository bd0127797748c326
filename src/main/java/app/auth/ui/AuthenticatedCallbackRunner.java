package app.auth.ui;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;

/**
 * Runs callback once per invocation, and only if the current value of authState is
 * AuthState.Authenticated. Index 0 and all other indexes behave identically.
 */
public final class AuthenticatedCallbackRunner extends app.coroutine.base.SuspendLambda implements hk.Function2 {
    public final int index;
    public final hk.Function0 callback;
    public final m2.y0_2 authState;

    public AuthenticatedCallbackRunner(hk.Function0 callback, m2.y0_2 authState, Continuation continuation, int index) {
        super(2, continuation);
        this.index = index;
        this.callback = callback;
        this.authState = authState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        switch (this.index) {
            case 0:
                return new AuthenticatedCallbackRunner(this.callback, this.authState, continuation, 0);
            default:
                return new AuthenticatedCallbackRunner(this.callback, this.authState, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object scopeArg, Object continuationArg) {
        switch (this.index) {
            case 0: {
                CoroutineScope scope = (CoroutineScope) scopeArg;
                Continuation continuation = (Continuation) continuationArg;
                return ((AuthenticatedCallbackRunner) create(scope, continuation)).invokeSuspend(sj.Unit.a);
            }
            default: {
                CoroutineScope scope = (CoroutineScope) scopeArg;
                Continuation continuation = (Continuation) continuationArg;
                return ((AuthenticatedCallbackRunner) create(scope, continuation)).invokeSuspend(sj.Unit.a);
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        sj.Unit invokeSuspend;
        switch (this.index) {
            case 0: {
                hk.Function0 callback = this.callback;
                // Read through m2.v2_2, which compiles only because m2.y0_2 is assignable to it.
                m2.v2_2 state = this.authState;
                yj.CoroutineSingletons suspended = yj.CoroutineSingletons.COROUTINE_SUSPENDED;
                qd.v_2.p(result);
                // A null value fails instanceof and skips the callback. A non-null value that is
                // not an AuthState throws ClassCastException at the cast.
                if (((com.cyvofen.govchat.core.model.AuthState) state.getValue()) instanceof com.cyvofen.govchat.core.model.AuthState.Authenticated) {
                    callback.invoke();
                }
                invokeSuspend = sj.Unit.a;
                break;
            }
            default: {
                hk.Function0 callback = this.callback;
                m2.v2_2 state = this.authState;
                yj.CoroutineSingletons suspended = yj.CoroutineSingletons.COROUTINE_SUSPENDED;
                qd.v_2.p(result);
                if (((com.cyvofen.govchat.core.model.AuthState) state.getValue()) instanceof com.cyvofen.govchat.core.model.AuthState.Authenticated) {
                    callback.invoke();
                }
                invokeSuspend = sj.Unit.a;
                break;
            }
        }
        return invokeSuspend;
    }
}
