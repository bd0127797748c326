package app.auth;

import com.cyvofen.govchat.core.model.AuthState;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

/**
 * Resets the view model and then shows the waiting state. It never suspends.
 */
public final class ResetAndShowWaitingCoroutine extends zj.i implements hk.e_2 {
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
        sj.y_2 unit = sj.y_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        yj.a_2 coroutineSingletons = yj.a_2.COROUTINE_SUSPENDED;
        // Rethrows a failure handed in as the resume result
        qd.v_2.p(obj);
        // Unlike the error coroutines, this one does not write busy or registering directly.
        AuthViewModel authViewModel = this.viewModel;
        authViewModel.reset();
        // This is set after reset(), so Waiting is the state left in place even if reset() writes
        // its own.
        authViewModel.mutableState.setValue(AuthState.Waiting.INSTANCE);
        return sj.y_2.a;
    }
}
