/*
 * Repeats one of two composables that each take a Function0 and a Function1. Index 0 calls
 * AppUiHelpers.PinKeypad and index 1 calls SecuritySetupScreenKt.PasswordRequirementsForm, both
 * with the mask first and the composer last.
 */
package app.auth.ui;

public final class ProgressActionContent implements kotlin.jvm.functions.Function2 {

    public final int index;
    public final kotlin.jvm.functions.Function1 content;
    public final kotlin.jvm.functions.Function0 action;

    /**
     * The two constructors differ only in parameter order. Passing content first selects the
     * PinKeypad branch, and passing action first selects PasswordRequirementsForm. The trailing
     * int is not stored.
     */
    public ProgressActionContent(kotlin.jvm.functions.Function1 content, kotlin.jvm.functions.Function0 action, int unused) {
        this.index = 0;
        this.content = content;
        this.action = action;
    }

    public ProgressActionContent(kotlin.jvm.functions.Function0 action, kotlin.jvm.functions.Function1 content, int unused) {
        this.index = 1;
        this.action = action;
        this.content = content;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Object result;
        // The cast happens before the switch, so an argument that is not a Composer fails for
        // either index.
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        switch (this.index) {
            case 0:
                // changedArg is never read. The composable gets androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(49) here and androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(7)
                // in the other branch.
                app.pinsetup.AppUiHelpers.PinKeypad(androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(49), this.action, this.content, composer);
                result = kotlin.Unit.INSTANCE;
                break;
            default:
                app.auth.ui.SecuritySetupScreenKt.PasswordRequirementsForm(androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(7), this.action, this.content, composer);
                result = kotlin.Unit.INSTANCE;
                break;
        }
        return result;
    }
}
