/*
 * Carries a FragmentActivity and two actions into DeviceLinkScreens.showSecurityModeContent
 * whenever the composer re-runs this scope. It passes back the stored changed flags with Compose's
 * force bit set, so the screen recomposes instead of skipping.
 */
package app.ui.panic;

import androidx.fragment.app.FragmentActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;

/**
 * Wraps an activity and two callbacks for DeviceLinkScreens.showSecurityModeContent. All three
 * classId branches make the identical call, so any id gives the same screen.
 */
public final class PinStateComposable implements Function2 {
    public final int classId;
    /**
     * Despite its name, this field holds the activity that showSecurityModeContent receives as its
     * first argument.
     */
    public final FragmentActivity securityMode;
    public final Function0 firstAction;
    public final Function0 secondAction;
    /**
     * Holds the caller's changed bits, which are reused on every restart.
     */
    public final int flags;

    /**
     * The argument order is activity, the two actions, flags, then classId.
     */
    public PinStateComposable(FragmentActivity securityMode, Function0 function0, Function0 function02, int i, int i2) {
        this.classId = i2;
        this.securityMode = securityMode;
        this.firstAction = function0;
        this.secondAction = function02;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.classId;
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        switch (i) {
            case 0:
                DeviceLinkScreens.showSecurityModeContent(this.securityMode, this.firstAction, this.secondAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
            case 1:
                DeviceLinkScreens.showSecurityModeContent(this.securityMode, this.firstAction, this.secondAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
            default:
                DeviceLinkScreens.showSecurityModeContent(this.securityMode, this.firstAction, this.secondAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
