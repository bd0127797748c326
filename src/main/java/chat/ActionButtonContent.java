/*
 * Keeps five call arguments and a branch selector so that a Function2 taking a Composer can repeat
 * one of two banner calls later with the same values. Every field is set at construction, and
 * invoke only reads them, so repeated invokes pass identical arguments.
 */
package chat;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;

import app.chat2.ChatUiHelpers;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * kind 0 calls ChatScreenKt.CallReturnBanner and any other kind calls
 * ChatUiHelpers.showReturnToCallBar, both with the same arguments. The changed argument is not
 * stored, and flags are always updateChangedFlags(1).
 */
public final class ActionButtonContent implements Function2 {
    public final int kind;
    public final boolean enabled;
    public final String label;
    public final long timeout;
    public final boolean checked;
    public final Function0 onClick;

    /**
     * The constructor takes changed before kind, and both are ints, so swapping them at a call
     * site compiles without complaint.
     */
    public ActionButtonContent(boolean enabled, String label, long timeout, boolean checked, Function0 onClick, int changed, int kind) {
        this.kind = kind;

        this.enabled = enabled;
        this.label = label;
        this.timeout = timeout;
        this.checked = checked;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        // kind is read on each invoke, and any value other than 0, including a negative one, takes
        // the default branch.
        switch (kind) {
            case 0: {
                // arg2 is never read, and an arg1 that is not a Composer makes this cast throw
                // ClassCastException.
                Composer composer = (Composer) arg1;

                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                ChatScreenKt.CallReturnBanner(enabled, this.label, timeout, checked, onClick, composer, flags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) arg1;

                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                ChatUiHelpers.showReturnToCallBar(enabled, this.label, timeout, checked, onClick, composer, flags);
                return Unit.INSTANCE;
            }
        }
    }
}
