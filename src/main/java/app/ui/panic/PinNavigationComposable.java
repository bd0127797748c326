/*
 * Replays a composable that takes two actions: one of three DeviceLinkScreens screens for ids 0 to
 * 2, and UiUtils.ActionDialog for any other id. It passes the stored changed flags with the force
 * bit set.
 */
package app.ui.panic;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import m2.ComposerImpl;
import m2.RecomposeScopeImplKt;
import app.calls.UiUtils;
import kotlin.Unit;

public final class PinNavigationComposable implements Function2 {
    public final int classId;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final int flags;

    /**
     * The third argument is flags and the fourth is classId, the same order that
     * PinKeypadComposable and PinStateComposable use.
     */
    public PinNavigationComposable(Function0 function0, Function0 function02, int i, int i2) {
        this.classId = i2;
        this.firstAction = function0;
        this.secondAction = function02;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.classId;
        ComposerImpl composer = (ComposerImpl) obj;
        ((Number) obj2).intValue();
        // Only the target composable differs between branches; the arguments and flags are the
        // same. A new screen with the same parameters therefore needs only a new case.
        switch (i) {
            case 0:
                DeviceLinkScreens.LinkIntroScreen(this.firstAction, this.secondAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
            case 1:
                DeviceLinkScreens.LinkConfirmScreen(this.firstAction, this.secondAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
            case 2:
                DeviceLinkScreens.LinkResultScreen(this.firstAction, this.secondAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
            default:
                UiUtils.ActionDialog(this.firstAction, this.secondAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
