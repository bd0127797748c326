/*
 * Reports a wrong PIN on the view model's scope: clears the busy flag and publishes an
 * AuthState.Error whose text depends on how many attempts have been made. The attempt count is
 * captured at construction and copied into each relaunched instance. The registering flag is not
 * touched.
 */
package app.auth;

import kotlin.ResultKt;

import app.tasks4.StringFormatter;

import com.cyvofen.govchat.core.model.AuthState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class PinAttemptErrorJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int $attempt;
    public final AuthViewModel viewModel;

    public PinAttemptErrorJob(int attempt, Continuation continuation, AuthViewModel authViewModel) {
        super(2, continuation);
        this.viewModel = authViewModel;
        this.$attempt = attempt;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PinAttemptErrorJob(this.$attempt, continuation, this.viewModel);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PinAttemptErrorJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        AuthViewModel authViewModel = this.viewModel;
        authViewModel.mutableBusy.setValue(false);
        MutableStateFlow mutableStateFlow = authViewModel.mutableState;
        int attempt = this.$attempt;
        // Five is the cap. An attempt of 5 or more, say 5 or 7, yields the fixed message sending
        // the user to the password. Any lower value, say 3 or even 0, is passed to
        // StringFormatter.format with the prefix and the "/5)" suffix.
        mutableStateFlow.setValue(attempt >= 5 ? new AuthState.Error("Trop de tentatives. Utilisez votre mot de passe.") : new AuthState.Error(StringFormatter.format(attempt, "PIN incorrect (", "/5)")));
        return Unit.INSTANCE;
    }
}
