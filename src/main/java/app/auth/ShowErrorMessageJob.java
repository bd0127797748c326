/*
 * Publishes a caller-supplied text as an AuthState.Error on the view model's scope, then clears
 * the busy and registering flags. The message is captured at construction and copied into each
 * relaunched instance, so the text shown is the one given when the job was built.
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

public final class ShowErrorMessageJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $message;
    public final AuthViewModel viewModel;

    public ShowErrorMessageJob(AuthViewModel authViewModel, String message, Continuation continuation) {
        super(2, continuation);
        this.viewModel = authViewModel;
        this.$message = message;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ShowErrorMessageJob(this.viewModel, this.$message, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ShowErrorMessageJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        AuthViewModel authViewModel = this.viewModel;
        // Setting the error before clearing busy means an observer reacting to busy turning false
        // already sees this message rather than the state it replaced.
        authViewModel.mutableState.setValue(new AuthState.Error(this.$message));
        authViewModel.mutableBusy.setValue(false);
        authViewModel.registering = false;
        return Unit.INSTANCE;
    }
}
