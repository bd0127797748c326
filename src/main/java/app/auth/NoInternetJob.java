/*
 * Reports lack of network access on the view model's scope: publishes a fixed AuthState.Error,
 * then clears the busy and registering flags. It takes no exception or message, so its caller
 * decides when connectivity is missing.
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

public final class NoInternetJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AuthViewModel viewModel;

    public NoInternetJob(AuthViewModel authViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = authViewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each launch gets a fresh instance that shares only the view model.
        return new NoInternetJob(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((NoInternetJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        AuthViewModel authViewModel = this.viewModel;
        // The error is set before busy and registering are cleared, so anything reacting to busy
        // going false already finds this error as the current state.
        authViewModel.mutableState.setValue(new AuthState.Error("Pas de connexion Internet"));
        authViewModel.mutableBusy.setValue(false);
        authViewModel.registering = false;
        return Unit.INSTANCE;
    }
}
