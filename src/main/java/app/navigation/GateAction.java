/*
 * Wraps a launch navigation as a no-argument callback. Invoking it calls
 * ObraTroKt.navigateOnLaunch with the stored controller, view models and scope, passing
 * "gate_yubikey" for id 0 and "gate_password" for any other id.
 */
package app.navigation;

import app.call5.CallViewModel;

import app.groupcall.GroupCallViewModel;

import app.obratro.ObraTroKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import androidx.navigation.NavHostController;

public final class GateAction implements Function0 {
    /**
     * 0 selects the YubiKey gate route, and every other value, such as 1, selects the password
     * gate.
     */
    public final int id;
    public final NavHostController navController;
    public final CallViewModel callViewModel;
    public final GroupCallViewModel groupCallViewModel;
    public final CoroutineScope scope;

    public GateAction(NavHostController navController, CallViewModel callViewModel, GroupCallViewModel groupCallViewModel, CoroutineScope coroutineScope, int i) {
        this.id = i;
        this.navController = navController;
        this.callViewModel = callViewModel;
        this.groupCallViewModel = groupCallViewModel;
        this.scope = coroutineScope;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                ObraTroKt.navigateOnLaunch(this.navController, this.callViewModel, this.groupCallViewModel, this.scope, "gate_yubikey");
                // Returns Unit so the object can serve as a Kotlin Function0.
                return Unit.INSTANCE;
            default:
                ObraTroKt.navigateOnLaunch(this.navController, this.callViewModel, this.groupCallViewModel, this.scope, "gate_password");
                return Unit.INSTANCE;
        }
    }
}
