/*
 * Handles a keystore failure on the view model's scope: clears the busy flag and publishes an
 * AuthState.Error directing the user to the password instead. It takes the same steps as the
 * missing-key job and differs only in the message. The registering flag is not touched.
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

public final class KeystoreErrorJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AuthViewModel viewModel;

    public KeystoreErrorJob(AuthViewModel authViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = authViewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new KeystoreErrorJob(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((KeystoreErrorJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        AuthViewModel authViewModel = this.viewModel;
        // The busy flag goes off first, so for a moment an observer can see busy false while the
        // state still holds its earlier value.
        authViewModel.mutableBusy.setValue(false);
        authViewModel.mutableState.setValue(new AuthState.Error("Erreur Keystore. Utilisez votre mot de passe."));
        return Unit.INSTANCE;
    }
}
