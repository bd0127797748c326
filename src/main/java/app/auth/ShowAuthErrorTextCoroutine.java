/*
 * Sets an AuthViewModel to an Error state carrying the message given at construction, turns busy
 * off and clears registering. invoke asks create for a new instance holding the same view model
 * and message, then runs invokeSuspend, which has no suspension point and returns Unit at once.
 */
package app.auth;

import com.cyvofen.govchat.core.model.AuthState;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

public final class ShowAuthErrorTextCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AuthViewModel viewModel;
    /**
     * Copied into the new instance by create; the body hands it straight to AuthState.Error.
     */
    public final String message;

    public ShowAuthErrorTextCoroutine(AuthViewModel authViewModel, String message, Continuation continuation) {
        super(2, continuation);
        this.viewModel = authViewModel;
        this.message = message;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowAuthErrorTextCoroutine(this.viewModel, this.message, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowAuthErrorTextCoroutine coroutine = (ShowAuthErrorTextCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure handed in as the resume result
        kotlin.ResultKt.throwOnFailure(obj);
        this.viewModel.mutableState.setValue(new AuthState.Error(this.message));
        this.viewModel.mutableBusy.setValue(Boolean.FALSE);
        // Resetting registering last, after busy, matches every error path in this package.
        this.viewModel.registering = false;
        return kotlin.Unit.INSTANCE;
    }
}
