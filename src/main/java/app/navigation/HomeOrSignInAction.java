/*
 * Click action that decides between the home screen and startup. If goHome is true, it navigates
 * to "home" with NavGraphLambda(14) for variant 0 or NavGraphLambda(16) otherwise. If goHome is
 * false, it calls ObraTroKt.navigateToStartup on the same controller.
 */
package app.navigation;

import app.obratro.ObraTroKt;

public final class HomeOrSignInAction implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final boolean goHome;
    public final androidx.navigation.NavHostController navController;

    public HomeOrSignInAction(boolean z, androidx.navigation.NavHostController navController, int i) {
        this.variant = i;
        this.goHome = z;
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                boolean z = this.goHome;
                androidx.navigation.NavHostController navController = this.navController;
                // goHome is fixed at construction, so each instance always takes the same path.
                if (z) {
                    navController.navigate("home", new NavGraphLambda(14));
                    break;
                } else {
                    ObraTroKt.navigateToStartup(navController);
                    break;
                }
            default:
                boolean z2 = this.goHome;
                androidx.navigation.NavHostController navController2 = this.navController;
                if (z2) {
                    // Same logic as variant 0; only the NavGraphLambda variant passed to navigate
                    // differs.
                    navController2.navigate("home", new NavGraphLambda(16));
                    break;
                } else {
                    ObraTroKt.navigateToStartup(navController2);
                    break;
                }
        }
        // Unit is returned after either path.
        return kotlin.Unit.INSTANCE;
    }
}
