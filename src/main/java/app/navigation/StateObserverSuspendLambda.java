/*
 * Three coroutine bodies, selected by id, that each read a Compose state once and navigate based
 * on its value. Id 0 navigates to the route held in a nullable String state. Id 1 calls
 * navigateToStartup when a Boolean state is true. Id 2 navigates to "share_target" when
 * SecurityGate.entries is not empty. None of them suspends, and each run reads the value only
 * once, so a later value change needs another run.
 */
package app.navigation;

import java.util.Collection;

import app.obratro.ObraTroKt;

import app.security3.SecurityGate;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import androidx.compose.runtime.State;
import androidx.compose.runtime.MutableState;

import androidx.navigation.NavHostController;

public final class StateObserverSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int id;
    public final MutableState state;
    public final NavHostController navController;

    /**
     * This constructor always sets id 0. Ids 1 and 2 come from the other constructor, whose first
     * two parameters are in swapped order.
     */
    public StateObserverSuspendLambda(MutableState mutableState, NavHostController navController, Continuation continuation) {
        super(2, continuation);
        this.id = 0;
        this.state = mutableState;
        this.navController = navController;
    }

    public StateObserverSuspendLambda(NavHostController navController, MutableState mutableState, Continuation continuation, int i) {
        super(2, continuation);
        this.id = i;
        this.navController = navController;
        this.state = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies the captured state and controller into a new instance for the given continuation.
        // Ids 0 and 1 are kept, and any other id becomes 2.
        switch (this.id) {
            case 0:
                return new StateObserverSuspendLambda(this.state, this.navController, continuation);
            case 1:
                MutableState mutableState = this.state;
                return new StateObserverSuspendLambda(this.navController, mutableState, continuation, 1);
            default:
                MutableState mutableState2 = this.state;
                return new StateObserverSuspendLambda(this.navController, mutableState2, continuation, 2);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.id) {
            case 0:
                return ((StateObserverSuspendLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((StateObserverSuspendLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((StateObserverSuspendLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.id) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // Id 0 expects a String state, and a null value skips navigation. For example, a
                // value of "home" navigates to "home" with the NavGraphLambda 3 options.
                String str = (String) ((State) this.state).getValue();
                if (str != null) {
                    this.navController.navigate(str, new NavGraphLambda(3));
                }
                return Unit.INSTANCE;
            case 1:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // Unboxing assumes a non-null Boolean state; a null value throws
                // NullPointerException.
                if (((Boolean) ((State) this.state).getValue()).booleanValue()) {
                    ObraTroKt.navigateToStartup(this.navController);
                }
                return Unit.INSTANCE;
            default:
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // entries is cast to Collection, and an empty collection skips navigation
                // entirely.
                if (!((Collection) SecurityGate.entries).isEmpty()) {
                    ((Number) ((State) this.state).getValue()).longValue();
                    // NavigationLambda 13 builds the options for the move to "share_target".
                    this.navController.navigate("share_target", (kotlin.jvm.functions.Function1) new NavigationLambda(13));
                }
                return Unit.INSTANCE;
        }
    }
}
