/*
 * Wraps a single call to the view model's register method as a one-argument suspend lambda. It
 * takes only a continuation and no CoroutineScope, so it can be handed to code that invokes it
 * with a continuation alone. The username, password and completion callback are captured at
 * construction and forwarded unchanged.
 */
package app.auth;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class LoginRequestJob extends SuspendLambda implements Function1<Object, Object> {
    public final Function0 $onComplete;
    public final String $password;
    public final String $username;
    public final AuthViewModel viewModel;

    public LoginRequestJob(AuthViewModel authViewModel, String username, String password, Function0 onComplete, Continuation continuation) {
        super(1, continuation);
        this.viewModel = authViewModel;
        this.$username = username;
        this.$password = password;
        this.$onComplete = onComplete;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        // The copy keeps all four captured values; only the continuation differs.
        return new LoginRequestJob(this.viewModel, this.$username, this.$password, this.$onComplete, continuation);
    }

    @Override
    public final Object invoke(Object continuation) {
        return ((LoginRequestJob) create((Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        String password = this.$password;
        // Nothing register returns is inspected; the body returns Unit once register returns.
        this.viewModel.register(this.$username, password, this.$onComplete);
        return Unit.INSTANCE;
    }
}
