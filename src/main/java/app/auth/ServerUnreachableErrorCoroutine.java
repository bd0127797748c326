/*
 * Reports an unreachable server on an AuthViewModel: it sets an Error state with a fixed retry
 * message, clears the busy flag and sets registering to false. invoke creates a fresh instance via
 * create, runs the body once without suspending, then returns Unit.
 */
package app.auth;

import com.cyvofen.govchat.core.model.AuthState;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

public final class ServerUnreachableErrorCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Held so create can pass the same view model to the instance that invoke runs.
     */
    public final AuthViewModel viewModel;

    public ServerUnreachableErrorCoroutine(AuthViewModel authViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = authViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ServerUnreachableErrorCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ServerUnreachableErrorCoroutine coroutine = (ServerUnreachableErrorCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure handed in as the resume result
        kotlin.ResultKt.throwOnFailure(obj);
        // The order matches the other error coroutines: state, then busy, then registering.
        this.viewModel.mutableState.setValue(new AuthState.Error("Serveur injoignable, r\u00e9essayez"));
        this.viewModel.mutableBusy.setValue(Boolean.FALSE);
        this.viewModel.registering = false;
        return kotlin.Unit.INSTANCE;
    }
}
