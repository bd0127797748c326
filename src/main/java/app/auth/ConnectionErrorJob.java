/*
 * Turns an exception from a failed request into a user-facing AuthState.Error on the view model's
 * scope, after clearing the busy flag. The message depends only on the exception's type:
 * network-level I/O failures get a retry prompt, and anything else gets a generic connection
 * error. The registering flag is not touched here.
 */
package app.auth;

import kotlin.ResultKt;

import com.cyvofen.govchat.core.model.AuthState;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ConnectionErrorJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Exception $e;
    public final AuthViewModel viewModel;

    public ConnectionErrorJob(AuthViewModel authViewModel, Exception error, Continuation continuation) {
        super(2, continuation);
        this.viewModel = authViewModel;
        this.$e = error;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ConnectionErrorJob(this.viewModel, this.$e, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ConnectionErrorJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        AuthViewModel authViewModel = this.viewModel;
        authViewModel.mutableBusy.setValue(false);
        Exception error = this.$e;
        boolean connectFailed = error instanceof ConnectException;
        // ConnectException, SocketTimeoutException and UnknownHostException all extend
        // IOException, so the last test alone decides the branch. Any IOException takes the retry
        // message. An IllegalStateException, for example, falls through to the generic one, and so
        // does a null exception, since instanceof is false for null.
        if (connectFailed || (error instanceof SocketTimeoutException) || (error instanceof UnknownHostException) || (error instanceof IOException)) {
            authViewModel.mutableState.setValue(new AuthState.Error("Serveur injoignable, r\u00e9essayez"));
        } else {
            authViewModel.mutableState.setValue(new AuthState.Error("Erreur de connexion"));
        }
        return Unit.INSTANCE;
    }
}
