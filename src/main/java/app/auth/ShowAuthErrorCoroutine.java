/*
 * Shows a caller-supplied error message on an AuthViewModel, then clears the busy flag and the
 * registering field. The message and view model are fixed at construction. create copies both into
 * the instance that invoke runs, and invokeSuspend completes in one pass because it never
 * suspends.
 */
package app.auth;

import com.cyvofen.govchat.core.model.AuthState;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

public final class ShowAuthErrorCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AuthViewModel viewModel;
    /**
     * Passed to AuthState.Error as it is, with no check or change here.
     */
    public final String message;

    public ShowAuthErrorCoroutine(AuthViewModel authViewModel, String message, Continuation continuation) {
        super(2, continuation);
        this.viewModel = authViewModel;
        this.message = message;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowAuthErrorCoroutine(this.viewModel, this.message, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowAuthErrorCoroutine coroutine = (ShowAuthErrorCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure handed in as the resume result
        kotlin.ResultKt.throwOnFailure(obj);
        // Unlike the fixed-message coroutines, the text shown comes from the constructor, so each
        // launch can report a different failure.
        this.viewModel.mutableState.setValue(new AuthState.Error(this.message));
        this.viewModel.mutableBusy.setValue(Boolean.FALSE);
        this.viewModel.registering = false;
        return kotlin.Unit.INSTANCE;
    }
}
