package app.navigation;

import app.obratro.ObraTroKt;

/**
 * With goHome set, this navigates to "home". Otherwise it hands navController to
 * navigateToStartup. The two variants differ only in the NavGraphLambda argument, 14 or 16.
 */
public final class HomeOrSignInAction implements hk.a_2 {
    public final int variant;
    public final boolean goHome;
    public final x8.w_2 navController;

    public HomeOrSignInAction(boolean z, x8.w_2 navController, int i) {
        this.variant = i;
        this.goHome = z;
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                boolean z = this.goHome;
                x8.w_2 navController = this.navController;
                if (z) {
                    navController.b("home", new NavGraphLambda(14));
                    break;
                } else {
                    ObraTroKt.navigateToStartup(navController);
                    break;
                }
            default:
                boolean z2 = this.goHome;
                x8.w_2 navController2 = this.navController;
                if (z2) {
                    navController2.b("home", new NavGraphLambda(16));
                    break;
                } else {
                    ObraTroKt.navigateToStartup(navController2);
                    break;
                }
        }
        return sj.y_2.a;
    }
}
