/*
 * Puts an AuthViewModel back to its starting point and then into the Waiting auth state. invoke
 * builds a fresh instance through create and runs invokeSuspend once; nothing suspends, so both
 * steps complete within the call. Unlike the error coroutines here, it does not itself write the
 * busy flag or the registering field.
 */
package app.auth;

import com.cyvofen.govchat.core.model.AuthState;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

public final class ResetAndShowWaitingCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AuthViewModel viewModel;

    public ResetAndShowWaitingCoroutine(AuthViewModel authViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = authViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetAndShowWaitingCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ResetAndShowWaitingCoroutine coroutine = (ResetAndShowWaitingCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure handed in as the resume result
        kotlin.ResultKt.throwOnFailure(obj);
        AuthViewModel authViewModel = this.viewModel;
        // reset runs before Waiting is set, so if reset writes mutableState, Waiting is still the
        // value left afterward.
        authViewModel.reset();
        authViewModel.mutableState.setValue(AuthState.Waiting.INSTANCE);
        return kotlin.Unit.INSTANCE;
    }
}
