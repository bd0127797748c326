/*
 * Reports an invalid session on the view model's scope: publishes a fixed AuthState.Error and
 * clears the busy flag. Unlike the credential error jobs in this package, it leaves the
 * registering flag as it was, so whatever value it had survives the error.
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

public final class InvalidSessionJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AuthViewModel viewModel;

    public InvalidSessionJob(AuthViewModel authViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = authViewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Only the view model is carried over; each launch gets its own instance bound to the new
        // continuation.
        return new InvalidSessionJob(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((InvalidSessionJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        AuthViewModel authViewModel = this.viewModel;
        // Error first, busy second: an observer that keys off busy going false already sees the
        // session error.
        authViewModel.mutableState.setValue(new AuthState.Error("Session invalide"));
        authViewModel.mutableBusy.setValue(false);
        return Unit.INSTANCE;
    }
}
