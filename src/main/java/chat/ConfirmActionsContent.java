/*
 * Holds a mode, five callbacks and two booleans fixed at construction, and passes them in the same
 * order to the dialog each time a Composer is supplied.
 */
package chat;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Wraps ChatScreenKt.ConfirmDeleteDialog as a Function2. The constructor's changed argument is not
 * stored. invoke ignores arg2 and always passes androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(27697) as flags.
 */
public final class ConfirmActionsContent implements Function2 {
    public final int mode;
    public final Function0 onConfirm;
    public final Function0 onCancel;
    public final Function0 onSave;
    public final Function0 onDelete;
    public final Function0 onDismiss;
    public final boolean enabled;
    public final boolean visible;

    /**
     * mode is stored without any range check and reaches the dialog exactly as given.
     */
    public ConfirmActionsContent(int mode, Function0 onConfirm, Function0 onCancel, Function0 onSave, Function0 onDelete, Function0 onDismiss, boolean enabled, boolean visible, int changed) {
        this.mode = mode;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.onSave = onSave;
        this.onDelete = onDelete;
        this.onDismiss = onDismiss;
        this.enabled = enabled;
        this.visible = visible;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        // An arg1 that is not a Composer makes this cast throw ClassCastException.
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) arg1;

        int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(27697);
        // The argument order mirrors the constructor's, so any reordering of parameters there must
        // be matched here.
        ChatScreenKt.ConfirmDeleteDialog(
                mode, onConfirm, onCancel, onSave, onDelete, onDismiss, enabled, visible, composer, flags
        );
        // Returns Unit.INSTANCE, and nothing the dialog produces is passed back.
        return kotlin.Unit.INSTANCE;
    }
}
