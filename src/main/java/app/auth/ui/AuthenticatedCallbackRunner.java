/*
 * Coroutine body that runs callback only if authState holds an AuthState.Authenticated value at
 * the moment the body runs. invoke builds a fresh copy through create, bound to the given
 * continuation, and runs invokeSuspend on that copy once with Unit. The body never suspends, so
 * the work finishes inside invoke, which then returns kotlin.Unit. Both index values behave the
 * same in create, invoke and invokeSuspend.
 */
package app.auth.ui;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;

public final class AuthenticatedCallbackRunner extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int index;
    public final kotlin.jvm.functions.Function0 callback;
    public final androidx.compose.runtime.MutableState authState;

    public AuthenticatedCallbackRunner(kotlin.jvm.functions.Function0 callback, androidx.compose.runtime.MutableState authState, Continuation continuation, int index) {
        // The arity 2 given to SuspendLambda matches the scope and continuation arguments that
        // invoke receives.
        super(2, continuation);
        this.index = index;
        this.callback = callback;
        this.authState = authState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Copies callback and authState into a new instance that carries the supplied
        // continuation. Index 0 stays 0, and any other value becomes 1 in the copy.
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
                // The scope is passed to create but is not stored, so the body never sees it.
                return ((AuthenticatedCallbackRunner) create(scope, continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
            }
            default: {
                CoroutineScope scope = (CoroutineScope) scopeArg;
                Continuation continuation = (Continuation) continuationArg;
                return ((AuthenticatedCallbackRunner) create(scope, continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.Unit invokeSuspend;
        switch (this.index) {
            case 0: {
                kotlin.jvm.functions.Function0 callback = this.callback;
                // Read through androidx.compose.runtime.State, which compiles only because androidx.compose.runtime.MutableState is assignable to it.
                androidx.compose.runtime.State state = this.authState;
                kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows a failure carried in result before the state is read, so callback is
                // never run on a failed resume.
                kotlin.ResultKt.throwOnFailure(result);
                // The state is read only once. If authState changes to Authenticated later, this
                // instance does not run callback again.
                if (((com.cyvofen.govchat.core.model.AuthState) state.getValue()) instanceof com.cyvofen.govchat.core.model.AuthState.Authenticated) {
                    callback.invoke();
                }
                invokeSuspend = kotlin.Unit.INSTANCE;
                break;
            }
            default: {
                kotlin.jvm.functions.Function0 callback = this.callback;
                androidx.compose.runtime.State state = this.authState;
                kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(result);
                if (((com.cyvofen.govchat.core.model.AuthState) state.getValue()) instanceof com.cyvofen.govchat.core.model.AuthState.Authenticated) {
                    callback.invoke();
                }
                invokeSuspend = kotlin.Unit.INSTANCE;
                break;
            }
        }
        return invokeSuspend;
    }
}
