/*
 * A coroutine body that asks the AuthViewModel to verify and hands it a GateAction for the
 * navigation that follows. Id 0 builds a GateAction with id 0 (route "gate_yubikey"), and any
 * other id builds one with id 1 ("gate_password"). The coroutine machinery calls invoke, which
 * calls create to copy the captured references into a fresh instance and then runs invokeSuspend
 * on that instance with Unit.
 */
package app.navigation;

import app.auth.AuthViewModel;

import app.call5.CallViewModel;

import app.contacts.ContactRepository;

import app.groupcall.GroupCallViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import androidx.navigation.NavHostController;

public final class GateSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int id;
    public final ContactRepository contactRepository;
    public final AuthViewModel authViewModel;
    public final NavHostController navController;
    public final CallViewModel callViewModel;
    public final GroupCallViewModel groupCallViewModel;
    public final CoroutineScope scope;

    public GateSuspendLambda(ContactRepository contactRepository, AuthViewModel authViewModel, NavHostController navController, CallViewModel callViewModel, GroupCallViewModel groupCallViewModel, CoroutineScope coroutineScope, Continuation continuation, int i) {
        // Arity 2 matches Function2: the receiver scope and the completion continuation.
        super(2, continuation);
        this.id = i;
        this.contactRepository = contactRepository;
        this.authViewModel = authViewModel;
        this.navController = navController;
        this.callViewModel = callViewModel;
        this.groupCallViewModel = groupCallViewModel;
        this.scope = coroutineScope;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each call makes a new instance bound to the given continuation. Any id other than 0
        // becomes 1, so an id of 5 behaves exactly like 1.
        switch (this.id) {
            case 0:
                return new GateSuspendLambda(this.contactRepository, this.authViewModel, this.navController, this.callViewModel, this.groupCallViewModel, this.scope, continuation, 0);
            default:
                return new GateSuspendLambda(this.contactRepository, this.authViewModel, this.navController, this.callViewModel, this.groupCallViewModel, this.scope, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.id) {
            case 0:
                // The cast requires a CoroutineScope as the first argument; anything else throws
                // ClassCastException before the body runs.
                return ((GateSuspendLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((GateSuspendLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.id) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // A failed resume result is rethrown here, before verify is reached.
                ResultKt.throwOnFailure(obj);
                // The lambda does not navigate itself. The GateAction passed to verify navigates
                // only when it is invoked.
                this.authViewModel.verify(new GateAction(this.navController, this.callViewModel, this.groupCallViewModel, this.scope, 0));
                return Unit.INSTANCE;
            default:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // Same as id 0, but GateAction id 1 leads to the "gate_password" route.
                this.authViewModel.verify(new GateAction(this.navController, this.callViewModel, this.groupCallViewModel, this.scope, 1));
                return Unit.INSTANCE;
        }
    }
}
