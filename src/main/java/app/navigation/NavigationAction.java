/*
 * Maps an integer id to one navigation step on a NavController, so a single class can supply many
 * no-argument callbacks. Each invoke does one of three things: navigates to a fixed route
 * (sometimes with a Dispatcher or NavGraphLambda that builds the navigation options), runs
 * SecurityGate.verify and then goes home, or calls ObraTroKt.navigateToStartup. Every path returns
 * Unit.
 */
package app.navigation;

import app.dispatch4.Dispatcher;

import app.obratro.ObraTroKt;

import app.security3.SecurityGate;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import androidx.navigation.NavController;

public final class NavigationAction implements Function0 {
    /**
     * Values 0 to 28 have their own cases. Any other value, including negatives, navigates to
     * "link_device".
     */
    public final int id;
    public final NavController navController;

    public NavigationAction(NavController navController, int id) {
        this.id = id;
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                // Ids 0 and 1 both open "check_status" but pass different option builders,
                // Dispatcher 29 and 28, through the navigate overload that takes a builder
                // Function1.
                kotlin.jvm.functions.Function1 dispatcher = new Dispatcher(29);
                this.navController.navigate("check_status", dispatcher);
                break;
            case 1:
                kotlin.jvm.functions.Function1 dispatcher2 = new Dispatcher(28);
                this.navController.navigate("check_status", dispatcher2);
                break;
            case 2:
                // Ids 2, 3, 5 to 7, 10 to 12, 18 to 20, 23 to 25 and 28 all call navigateToStartup
                // and behave identically.
                ObraTroKt.navigateToStartup(this.navController);
                break;
            case 3:
                ObraTroKt.navigateToStartup(this.navController);
                break;
            case 4:
                // verify runs before navigating, so if it throws, the move to "home" is not made.
                SecurityGate.verify();
                // NavGraphLambda 5 builds the options for this move home. Id 17 goes home with
                // NavGraphLambda 15 instead.
                this.navController.navigate("home", new NavGraphLambda(5));
                break;
            case 5:
                ObraTroKt.navigateToStartup(this.navController);
                break;
            case 6:
                ObraTroKt.navigateToStartup(this.navController);
                break;
            case 7:
                ObraTroKt.navigateToStartup(this.navController);
                break;
            case 8:
                // Null options and null extras give default navigation behaviour.
                this.navController.navigate("intro", null, null);
                break;
            case 9:
                // Concatenation yields "account/connexion". Ids 21 and 22 build
                // "account/inscription" the same way, with option lambdas 20 and 21.
                String route = "account/".concat("connexion");
                this.navController.navigate(route, null, null);
                break;
            case 10:
                ObraTroKt.navigateToStartup(this.navController);
                break;
            case 11:
                ObraTroKt.navigateToStartup(this.navController);
                break;
            case 12:
                ObraTroKt.navigateToStartup(this.navController);
                break;
            case 13:
                this.navController.navigate("add_contact", null, null);
                break;
            case 14:
                this.navController.navigate("welcome", new NavGraphLambda(12));
                break;
            case 15:
                this.navController.navigate("storage_global", null, null);
                break;
            case 16:
                // Ids 16 and 26 both open "pin_setup" with default options.
                this.navController.navigate("pin_setup", null, null);
                break;
            case 17:
                this.navController.navigate("home", new NavGraphLambda(15));
                break;
            case 18:
                ObraTroKt.navigateToStartup(this.navController);
                break;
            case 19:
                ObraTroKt.navigateToStartup(this.navController);
                break;
            case 20:
                ObraTroKt.navigateToStartup(this.navController);
                break;
            case 21:
                String route2 = "account/".concat("inscription");
                this.navController.navigate(route2, new NavGraphLambda(20));
                break;
            case 22:
                String route3 = "account/".concat("inscription");
                this.navController.navigate(route3, new NavGraphLambda(21));
                break;
            case 23:
                ObraTroKt.navigateToStartup(this.navController);
                break;
            case 24:
                ObraTroKt.navigateToStartup(this.navController);
                break;
            case 25:
                ObraTroKt.navigateToStartup(this.navController);
                break;
            case 26:
                this.navController.navigate("pin_setup", null, null);
                break;
            case 27:
                this.navController.navigate("linked_devices", null, null);
                break;
            case 28:
                ObraTroKt.navigateToStartup(this.navController);
                break;
            default:
                this.navController.navigate("link_device", null, null);
                break;
        }
        return Unit.INSTANCE;
    }
}
