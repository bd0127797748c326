/*
 * Suspend lambda that navigates the NavHostController to "home". Variant 0 passes
 * NavGraphLambda(8) as the second navigate argument, and any other variant passes
 * NavGraphLambda(10). invoke creates a fresh instance through create and runs its body immediately
 * with Unit. Because the body contains no suspension point, the call completes synchronously and
 * returns Unit.
 */
package app.navigation;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

public final class HomeNavigationAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int variant;
    public final androidx.navigation.NavHostController navController;

    public HomeNavigationAction(androidx.navigation.NavHostController navController, Continuation continuation, int i) {
        // Arity 2 matches Function2: a CoroutineScope argument plus the Continuation.
        super(2, continuation);
        this.variant = i;
        this.navController = navController;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.variant) {
            case 0:
                return new HomeNavigationAction(this.navController, continuation, 0);
            default:
                return new HomeNavigationAction(this.navController, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                // Runs the body directly with Unit. Since it never suspends, Unit is returned
                // rather than COROUTINE_SUSPENDED.
                HomeNavigationAction homeNavigationAction = (HomeNavigationAction) create((CoroutineScope) obj, (Continuation) obj2);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                homeNavigationAction.invokeSuspend(unit);
                return unit;
            default:
                HomeNavigationAction homeNavigationAction2 = (HomeNavigationAction) create((CoroutineScope) obj, (Continuation) obj2);
                kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
                homeNavigationAction2.invokeSuspend(unit2);
                return unit2;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.variant;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        androidx.navigation.NavHostController navController = this.navController;
        switch (i) {
            case 0:
                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows if obj is a failed Result; the Unit passed from invoke always gets
                // through.
                kotlin.ResultKt.throwOnFailure(obj);
                navController.navigate("home", new NavGraphLambda(8));
                return unit;
            default:
                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons2 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                // Same route as variant 0; only the NavGraphLambda variant differs.
                navController.navigate("home", new NavGraphLambda(10));
                return unit;
        }
    }
}
