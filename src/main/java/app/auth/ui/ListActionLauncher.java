/*
 * Repeats one of two composable calls. Index 0 calls SecuritySetupScreenKt.BulletList with a
 * String, id and a List, and index 1 calls IndicatorComposables.Indicator with an IndicatorSource,
 * an a3.s_2 value and id. Each constructor sets its own index. first and second are stored as
 * Object, so invoke casts them back in each branch.
 */
package app.auth.ui;

public final class ListActionLauncher implements kotlin.jvm.functions.Function2 {
    public final int index;
    public final Object first;
    public final Object second;
    /**
     * Passed unchanged to whichever composable the branch calls.
     */
    public final long id;

    /**
     * The trailing int is not stored.
     */
    public ListActionLauncher(String value, long id, java.util.List<?> second, int unused) {
        this.index = 0;
        this.first = value;
        this.id = id;
        this.second = second;
    }

    public ListActionLauncher(app.calls.coroutines.IndicatorSource first, a3.s_2 second, long id, int unused) {
        this.index = 1;
        this.first = first;
        this.second = second;
        this.id = id;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.index) {
            case 0: {
                String name = (String) this.first;
                java.util.List<?> items = (java.util.List<?>) this.second;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                // The mask is the constant updateChangedFlags(49), not taken from any field. The
                // Indicator branch likewise uses the constant 1.
                int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(49);
                app.auth.ui.SecuritySetupScreenKt.BulletList(name, this.id, items, composer, flags);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                app.calls.coroutines.IndicatorSource source = (app.calls.coroutines.IndicatorSource) this.first;
                a3.s_2 modifier = (a3.s_2) this.second;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                app.input.IndicatorComposables.Indicator(source, modifier, this.id, composer, changed);
                kotlin.Unit invoke = kotlin.Unit.INSTANCE;
                return invoke;
            }
        }
    }
}
