/*
 * Completes a successful authentication on the view model's scope: clears the busy flag, publishes
 * AuthState.Authenticated, then runs the caller's onSuccess callback. It does not touch the
 * registering flag.
 */
package app.auth;

import kotlin.ResultKt;

import com.cyvofen.govchat.core.model.AuthState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class AuthSuccessJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 $onSuccess;
    public final AuthViewModel viewModel;

    public AuthSuccessJob(AuthViewModel authViewModel, Function0 onSuccess, Continuation continuation) {
        super(2, continuation);
        this.viewModel = authViewModel;
        this.$onSuccess = onSuccess;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Carries both the view model and the callback into the new instance, so the callback run
        // by invokeSuspend is the one given to the first constructor.
        return new AuthSuccessJob(this.viewModel, this.$onSuccess, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((AuthSuccessJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        AuthViewModel authViewModel = this.viewModel;
        authViewModel.mutableBusy.setValue(false);
        // The state is written before onSuccess runs, so code in the callback that reads the view
        // model already sees Authenticated and busy false.
        authViewModel.mutableState.setValue(AuthState.Authenticated.INSTANCE);
        this.$onSuccess.invoke();
        return Unit.INSTANCE;
    }
}
