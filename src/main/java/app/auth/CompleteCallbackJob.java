/*
 * Ends a registration attempt on the view model's scope by clearing the busy and registering
 * flags, then running the caller's onComplete callback; it leaves the auth state as it is. One
 * class serves two call sites told apart by variant, and both variants run the same steps. create
 * and invoke keep the variant, so a relaunched copy takes the same branch.
 */
package app.auth;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class CompleteCallbackJob extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Selects the branch in create, invoke and invokeSuspend. Only 0 is matched explicitly; every
     * other value goes to the default branch.
     */
    public final int variant;
    public final Function0 $onComplete;
    public final AuthViewModel viewModel;

    public CompleteCallbackJob(AuthViewModel authViewModel, Function0 onComplete, Continuation continuation, int variant) {
        super(2, continuation);
        this.variant = variant;
        this.viewModel = authViewModel;
        this.$onComplete = onComplete;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        switch (this.variant) {
            case 0:
                return new CompleteCallbackJob(this.viewModel, this.$onComplete, continuation, 0);
            default:
                // Any non-zero variant collapses to 1 here, so a job built with variant 2 produces
                // copies with variant 1. Behaviour is unchanged because both branches run the same
                // steps.
                return new CompleteCallbackJob(this.viewModel, this.$onComplete, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        switch (this.variant) {
            case 0:
                return ((CompleteCallbackJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((CompleteCallbackJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.variant) {
            case 0: {
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                AuthViewModel authViewModel = this.viewModel;
                authViewModel.mutableBusy.setValue(false);
                authViewModel.registering = false;
                // Runs after both flags are cleared, so the callback already reads busy false and
                // registering false from the view model.
                this.$onComplete.invoke();
                return Unit.INSTANCE;
            }
            default: {
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                AuthViewModel authViewModel = this.viewModel;
                authViewModel.mutableBusy.setValue(false);
                authViewModel.registering = false;
                this.$onComplete.invoke();
                return Unit.INSTANCE;
            }
        }
    }
}
