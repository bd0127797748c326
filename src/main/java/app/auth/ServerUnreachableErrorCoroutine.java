package app.auth;

import com.cyvofen.govchat.core.model.AuthState;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

/**
 * Posts a fixed server-unreachable error and never suspends.
 */
public final class ServerUnreachableErrorCoroutine extends zj.i implements hk.e_2 {
    public final AuthViewModel viewModel;

    public ServerUnreachableErrorCoroutine(AuthViewModel authViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = authViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ServerUnreachableErrorCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Resumes the fresh copy with unit, so the rethrow below cannot fire from here.
        ServerUnreachableErrorCoroutine coroutine = (ServerUnreachableErrorCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        sj.y_2 unit = sj.y_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        yj.a_2 coroutineSingletons = yj.a_2.COROUTINE_SUSPENDED;
        // Rethrows a failure handed in as the resume result
        qd.v_2.p(obj);
        this.viewModel.mutableState.setValue(new AuthState.Error("Serveur injoignable, r\u00e9essayez"));
        // After the error is set, busy and registering are both cleared, whatever they held.
        this.viewModel.mutableBusy.setValue(Boolean.FALSE);
        this.viewModel.registering = false;
        return sj.y_2.a;
    }
}
