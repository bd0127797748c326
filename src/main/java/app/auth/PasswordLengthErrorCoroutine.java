/*
 * Ends a registration attempt with a fixed error saying the password needs at least eight
 * characters, by writing to an AuthViewModel's state. invoke makes a new instance via create and
 * runs invokeSuspend straight through, since no step suspends. It returns Unit without waiting on
 * anything.
 */
package app.auth;

import com.cyvofen.govchat.core.model.AuthState;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

public final class PasswordLengthErrorCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * The view model written to. create copies it into every instance it returns, so each run
     * writes the same object.
     */
    public final AuthViewModel viewModel;

    public PasswordLengthErrorCoroutine(AuthViewModel authViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = authViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PasswordLengthErrorCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PasswordLengthErrorCoroutine coroutine = (PasswordLengthErrorCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure handed in as the resume result
        kotlin.ResultKt.throwOnFailure(obj);
        this.viewModel.mutableState.setValue(new AuthState.Error("Le mot de passe doit contenir au moins 8 caract\u00e8res"));
        // Busy is cleared and registering reset after the error is set, leaving the view model
        // idle with the message shown.
        this.viewModel.mutableBusy.setValue(Boolean.FALSE);
        this.viewModel.registering = false;
        return kotlin.Unit.INSTANCE;
    }
}
