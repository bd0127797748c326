/*
 * Holds the six arguments of UnlockComponents.UnlockContent and calls it again with them when
 * invoked with a composer. The second invoke argument is ignored, and the call always returns
 * kotlin.Unit.INSTANCE.
 */
package app.auth.ui;

public final class AuthStateLauncher implements kotlin.jvm.functions.Function2 {

    public final com.cyvofen.govchat.core.model.AuthState authState;
    public final boolean showDialog;
    public final boolean enabled;
    public final kotlin.jvm.functions.Function1 onClick;
    public final kotlin.jvm.functions.Function0 onDone;
    public final int flags;

    public AuthStateLauncher(com.cyvofen.govchat.core.model.AuthState authState, boolean showDialog, boolean enabled, kotlin.jvm.functions.Function1 onClick, kotlin.jvm.functions.Function0 onDone, int flags) {
        this.authState = authState;
        this.showDialog = showDialog;
        this.enabled = enabled;
        this.onClick = onClick;
        this.onDone = onDone;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        // The mask is rebuilt from flags with its lowest bit set. For example, flags 0 becomes 1
        // before updateChangedFlags.
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        app.auth.ui.UnlockComponents.UnlockContent(this.authState, this.showDialog, this.enabled, this.onClick, this.onDone, composer, changed);
        return kotlin.Unit.INSTANCE;
    }
}
