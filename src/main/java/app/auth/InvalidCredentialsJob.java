/*
 * Reports rejected credentials on the view model's scope: publishes a fixed AuthState.Error saying
 * the identifiers are wrong, then clears the busy and registering flags. Nothing beyond the view
 * model is captured, so create only rebinds the continuation.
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

public final class InvalidCredentialsJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AuthViewModel viewModel;

    public InvalidCredentialsJob(AuthViewModel authViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = authViewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new InvalidCredentialsJob(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((InvalidCredentialsJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed Result passed in is rethrown here, before any flag changes.
        ResultKt.throwOnFailure(result);
        AuthViewModel authViewModel = this.viewModel;
        // Writing the error before clearing busy means that, for an observer of both flows, the
        // error is in place by the time the busy indicator goes off.
        authViewModel.mutableState.setValue(new AuthState.Error("Identifiants incorrects"));
        authViewModel.mutableBusy.setValue(false);
        authViewModel.registering = false;
        return Unit.INSTANCE;
    }
}
