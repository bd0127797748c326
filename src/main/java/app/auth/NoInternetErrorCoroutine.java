package app.auth;

import com.cyvofen.govchat.core.model.AuthState;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

/**
 * Posts a fixed no-connection error and never suspends.
 */
public final class NoInternetErrorCoroutine extends zj.i implements hk.e_2 {
    public final AuthViewModel viewModel;

    public NoInternetErrorCoroutine(AuthViewModel authViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = authViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NoInternetErrorCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Resumes with unit, so the rethrow below never fires when entered through invoke.
        NoInternetErrorCoroutine coroutine = (NoInternetErrorCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        sj.y_2 unit = sj.y_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        yj.a_2 coroutineSingletons = yj.a_2.COROUTINE_SUSPENDED;
        // Rethrows a failure handed in as the resume result
        qd.v_2.p(obj);
        this.viewModel.mutableState.setValue(new AuthState.Error("Pas de connexion Internet"));
        // Busy and registering end false whatever they held before.
        this.viewModel.mutableBusy.setValue(Boolean.FALSE);
        this.viewModel.registering = false;
        return sj.y_2.a;
    }
}
