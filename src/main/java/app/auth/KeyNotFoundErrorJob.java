/*
 * Handles a missing stored key on the view model's scope: clears the busy flag, then publishes an
 * AuthState.Error telling the user to fall back to the password. The registering flag is left
 * unchanged.
 */
package app.auth;

import kotlin.ResultKt;

import com.cyvofen.govchat.core.model.AuthState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class KeyNotFoundErrorJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AuthViewModel viewModel;

    public KeyNotFoundErrorJob(AuthViewModel authViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = authViewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new KeyNotFoundErrorJob(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((KeyNotFoundErrorJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        AuthViewModel authViewModel = this.viewModel;
        // Busy is cleared before the error is set, the reverse of the credential error jobs. An
        // observer of both flows may therefore briefly see busy false while the prior state is
        // still in place.
        authViewModel.mutableBusy.setValue(false);
        authViewModel.mutableState.setValue(new AuthState.Error("Cle non trouvee. Utilisez votre mot de passe."));
        return Unit.INSTANCE;
    }
}
