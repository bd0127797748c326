package app.navigation;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that navigates to the "home" route. The variant only selects the NavGraphLambda
 * argument, 8 or 10.
 */
public final class HomeNavigationAction extends zj.i implements hk.e_2 {
    public final int variant;
    public final x8.w_2 navController;

    public HomeNavigationAction(x8.w_2 navController, Continuation continuation, int i) {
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
                // The value of invokeSuspend is dropped and unit is returned instead. This holds
                // because invokeSuspend always returns unit and never suspends.
                HomeNavigationAction homeNavigationAction = (HomeNavigationAction) create((CoroutineScope) obj, (Continuation) obj2);
                sj.y_2 unit = sj.y_2.a;
                homeNavigationAction.invokeSuspend(unit);
                return unit;
            default:
                HomeNavigationAction homeNavigationAction2 = (HomeNavigationAction) create((CoroutineScope) obj, (Continuation) obj2);
                sj.y_2 unit2 = sj.y_2.a;
                homeNavigationAction2.invokeSuspend(unit2);
                return unit2;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.variant;
        sj.y_2 unit = sj.y_2.a;
        x8.w_2 navController = this.navController;
        switch (i) {
            case 0:
                yj.a_2 coroutineSingletons = yj.a_2.COROUTINE_SUSPENDED;
                qd.v_2.p(obj);
                navController.b("home", new NavGraphLambda(8));
                return unit;
            default:
                yj.a_2 coroutineSingletons2 = yj.a_2.COROUTINE_SUSPENDED;
                qd.v_2.p(obj);
                navController.b("home", new NavGraphLambda(10));
                return unit;
        }
    }
}
