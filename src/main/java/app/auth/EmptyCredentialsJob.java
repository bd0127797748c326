/*
 * Reports missing credentials on the view model's scope: publishes an AuthState.Error asking for
 * both pseudonym and password, then clears the busy and registering flags. It captures nothing
 * beyond the view model, so the message is fixed.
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

public final class EmptyCredentialsJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AuthViewModel viewModel;

    public EmptyCredentialsJob(AuthViewModel authViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = authViewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new EmptyCredentialsJob(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((EmptyCredentialsJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        AuthViewModel authViewModel = this.viewModel;
        // The error is published before busy is cleared, so an observer that reacts to busy
        // turning false already finds the error in the state rather than the previous value.
        authViewModel.mutableState.setValue(new AuthState.Error("Pseudonyme et mot de passe requis"));
        authViewModel.mutableBusy.setValue(false);
        authViewModel.registering = false;
        return Unit.INSTANCE;
    }
}
