package app.auth;

import com.cyvofen.govchat.core.model.AuthState;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

/**
 * Posts a fixed password-length error and never suspends. The password itself is not read here.
 */
public final class PasswordLengthErrorCoroutine extends zj.i implements hk.e_2 {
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
        // invoke resumes the fresh copy with unit, so the rethrow in invokeSuspend never fires on
        // this path.
        PasswordLengthErrorCoroutine coroutine = (PasswordLengthErrorCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        sj.y_2 unit = sj.y_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        yj.a_2 coroutineSingletons = yj.a_2.COROUTINE_SUSPENDED;
        // Rethrows a failure handed in as the resume result
        qd.v_2.p(obj);
        this.viewModel.mutableState.setValue(new AuthState.Error("Le mot de passe doit contenir au moins 8 caract\u00e8res"));
        // Busy and registering end false whatever they held before.
        this.viewModel.mutableBusy.setValue(Boolean.FALSE);
        this.viewModel.registering = false;
        return sj.y_2.a;
    }
}
