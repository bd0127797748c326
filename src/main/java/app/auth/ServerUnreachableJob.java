/*
 * Reports an unreachable server on the view model's scope with the same retry message the
 * connection-error job uses for I/O failures, then clears the busy and registering flags. No
 * exception is captured, so the message is the same on every run.
 */
package app.auth;

import kotlin.ResultKt;

import com.cyvofen.govchat.core.model.AuthState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ServerUnreachableJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AuthViewModel viewModel;

    public ServerUnreachableJob(AuthViewModel authViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = authViewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Only the view model carries into the copy.
        return new ServerUnreachableJob(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ServerUnreachableJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        AuthViewModel authViewModel = this.viewModel;
        // Unlike the connection-error job, this job sets the state before clearing busy, and it
        // resets registering as well.
        authViewModel.mutableState.setValue(new AuthState.Error("Serveur injoignable, r\u00e9essayez"));
        authViewModel.mutableBusy.setValue(false);
        authViewModel.registering = false;
        return Unit.INSTANCE;
    }
}
