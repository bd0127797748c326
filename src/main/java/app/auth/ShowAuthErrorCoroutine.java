package app.auth;

import com.cyvofen.govchat.core.model.AuthState;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

/**
 * Posts the caller's message as an auth error and never suspends.
 */
public final class ShowAuthErrorCoroutine extends zj.i implements hk.e_2 {
    public final AuthViewModel viewModel;
    public final String message;

    public ShowAuthErrorCoroutine(AuthViewModel authViewModel, String message, Continuation continuation) {
        super(2, continuation);
        this.viewModel = authViewModel;
        this.message = message;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each call makes a new instance with the same view model and message. The scope argument
        // is ignored.
        return new ShowAuthErrorCoroutine(this.viewModel, this.message, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowAuthErrorCoroutine coroutine = (ShowAuthErrorCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        sj.y_2 unit = sj.y_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        yj.a_2 coroutineSingletons = yj.a_2.COROUTINE_SUSPENDED;
        // Rethrows a failure handed in as the resume result
        qd.v_2.p(obj);
        // The message is used as given. This class adds no fallback for a null or empty message.
        this.viewModel.mutableState.setValue(new AuthState.Error(this.message));
        // Busy and registering are both cleared, whatever they held before.
        this.viewModel.mutableBusy.setValue(Boolean.FALSE);
        this.viewModel.registering = false;
        return sj.y_2.a;
    }
}
