/*
 * Runs on the view model's coroutine scope to end an in-flight attempt by telling the screen that
 * another account must be used: it clears the busy flag and the registering flag, then publishes
 * AuthState.AccountSwitchRequired. The body has no suspension point, so one invokeSuspend call
 * does all three writes and returns Unit.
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

public final class AccountSwitchJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AuthViewModel viewModel;

    public AccountSwitchJob(AuthViewModel authViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = authViewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each start gets a fresh instance holding the same view model, so a launched copy never
        // shares coroutine state with this one.
        return new AccountSwitchJob(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((AccountSwitchJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        AuthViewModel authViewModel = this.viewModel;
        authViewModel.mutableBusy.setValue(false);
        authViewModel.registering = false;
        authViewModel.mutableState.setValue(AuthState.AccountSwitchRequired.INSTANCE);
        return Unit.INSTANCE;
    }
}
