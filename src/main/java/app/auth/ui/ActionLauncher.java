/*
 * Stores the arguments for one of three composable calls and repeats that call when invoked with a
 * composer. Index 0 draws UnlockComponents.UnlockScreen with an AuthViewModel, index 1 draws
 * SettingItemComposable.SettingItem with a String label, and any other index passes the fields to
 * h0.d_2.c. subject and secondAction have loose types so all three shapes fit in one class, and
 * each branch casts them back to the types its target needs. The second invoke argument is never
 * read; the changed mask comes from changedFlags instead.
 */
package app.auth.ui;

public final class ActionLauncher implements kotlin.jvm.functions.Function2 {

    /**
     * Picks the branch in invoke. Only 0 and 1 have named cases; every other value goes to the
     * default branch.
     */
    public final int index;
    public final Object subject;
    /**
     * Typed as kotlin.Function because case 1 needs a Function1, while case 0 and the default
     * branch need a Function0.
     */
    public final kotlin.Function secondAction;
    public final boolean flag;
    public final int changedFlags;
    public final kotlin.jvm.functions.Function0 firstAction;

    public ActionLauncher(Object subject, boolean flag, kotlin.jvm.functions.Function0 firstAction, kotlin.jvm.functions.Function0 secondAction, int changedFlags, int index) {
        // The index is stored as given, so this constructor can build the UnlockScreen variant,
        // the default variant, or any other index.
        this.index = index;
        this.subject = subject;
        this.flag = flag;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.changedFlags = changedFlags;
    }

    /**
     * Always index 1. This is the only constructor taking an kotlin.jvm.functions.Function1, which case 1 casts
     * secondAction back to.
     */
    public ActionLauncher(String subject, boolean flag, kotlin.jvm.functions.Function1 secondAction, kotlin.jvm.functions.Function0 firstAction, int changedFlags) {
        this.index = 1;
        this.subject = subject;
        this.flag = flag;
        this.secondAction = secondAction;
        this.firstAction = firstAction;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Object invoke;
        switch (this.index) {
            case 0: {
                app.auth.AuthViewModel viewModel = (app.auth.AuthViewModel) this.subject;
                kotlin.jvm.functions.Function0 onSecond = (kotlin.jvm.functions.Function0) this.secondAction;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                // Sets the lowest bit of the stored mask before
                // RecomposeScopeImplKt.updateChangedFlags adjusts it. For example, changedFlags 4
                // becomes 5 here.
                int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                app.auth.ui.UnlockComponents.UnlockScreen(viewModel, this.flag, this.firstAction, onSecond, composer, changed);
                invoke = kotlin.Unit.INSTANCE;
                break;
            }
            case 1: {
                String label = (String) this.subject;
                kotlin.jvm.functions.Function1 onChange = (kotlin.jvm.functions.Function1) this.secondAction;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                app.settings.SettingItemComposable.SettingItem(label, this.flag, onChange, this.firstAction, composer, changed);
                invoke = kotlin.Unit.INSTANCE;
                break;
            }
            default: {
                String label = (String) this.subject;
                kotlin.jvm.functions.Function0 onSecond = (kotlin.jvm.functions.Function0) this.secondAction;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // The argument order differs from the other two branches: the mask comes first,
                // the label fourth and flag last.
                h0.d_2.c(changed, this.firstAction, onSecond, label, composer, this.flag);
                invoke = kotlin.Unit.INSTANCE;
                break;
            }
        }
        return invoke;
    }
}
