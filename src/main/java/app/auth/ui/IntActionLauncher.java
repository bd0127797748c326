/*
 * Repeats one of two composable calls when invoked with a composer. Index 0 draws
 * SecuritySetupScreenKt.PasswordStrengthMeter with value, and every other index, negative ones
 * included, calls UiHelpers.UpdateGate. value has two roles: it is the strength input in branch 0
 * and the changed mask in every other branch. The second invoke argument is never read.
 */
package app.auth.ui;

public final class IntActionLauncher implements kotlin.jvm.functions.Function2 {

    public final int index;
    public final int value;

    /**
     * Always builds the PasswordStrengthMeter variant with index 0. The second parameter is not
     * stored.
     */
    public IntActionLauncher(int value, int ignored) {
        this.index = 0;
        this.value = value;
    }

    /**
     * The byte parameter is not stored. It only gives this constructor a signature distinct from
     * the two-int one. Any index is accepted, 0 included.
     */
    public IntActionLauncher(int value, int index, byte flag) {
        this.index = index;
        this.value = value;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.index) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                // changed is the constant androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1) here, and value goes to
                // PasswordStrengthMeter unchanged.
                int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                app.auth.ui.SecuritySetupScreenKt.PasswordStrengthMeter(this.value, composer, changed);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                // Here value is the mask: value 2 becomes 3 once the lowest bit is set. Cases 1,
                // 2, 3 and default run this same call.
                int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.value | 1);
                app.chat2.UiHelpers.UpdateGate(composer, changed);
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.value | 1);
                app.chat2.UiHelpers.UpdateGate(composer, changed);
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.value | 1);
                app.chat2.UiHelpers.UpdateGate(composer, changed);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.value | 1);
                app.chat2.UiHelpers.UpdateGate(composer, changed);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
