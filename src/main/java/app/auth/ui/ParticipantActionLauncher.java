/*
 * Repeats one of two composable calls. Indices 0 and 1 call PinScreensKt.UnlockScreen with an
 * AuthViewModel and three Function0 callbacks. Any other index calls
 * ParticipantTiles.ParticipantItem with a ParticipantState, a String label and a Function1.
 * participant, text and action are typed as Object or kotlin.Function so both shapes fit, and each
 * branch casts them back. Every branch passes a constant through updateChangedFlags instead of a
 * stored mask, and the second invoke argument is never read.
 */
package app.auth.ui;

public final class ParticipantActionLauncher implements kotlin.jvm.functions.Function2 {
    public final int index;
    public final Object participant;
    public final boolean enabled;
    /**
     * Holds a Function0 when built by the first constructor and a String when built by the second.
     * The branch that index selects must match.
     */
    public final Object text;
    public final boolean flag;
    public final kotlin.jvm.functions.Function0 onClick;
    public final kotlin.Function action;

    /**
     * index is stored as given and must be 0 or 1. Any other value sends these Function0 fields to
     * the ParticipantItem branch, where casting text to String throws ClassCastException. The int
     * before index is not stored.
     */
    public ParticipantActionLauncher(app.auth.AuthViewModel participant, boolean enabled, kotlin.jvm.functions.Function0 text, kotlin.jvm.functions.Function0 action, kotlin.jvm.functions.Function0 onClick, boolean flag, int unused, int index) {
        this.index = index;
        this.participant = participant;
        this.enabled = enabled;
        this.onClick = text;
        this.text = action;
        this.action = onClick;
        this.flag = flag;
    }

    /**
     * Always index 2. This is the only constructor taking a ParticipantState, a String label and
     * an kotlin.jvm.functions.Function1 action.
     */
    public ParticipantActionLauncher(com.cyvofen.govchat.core.model.ParticipantState participant, boolean enabled, java.lang.String text, boolean flag, kotlin.jvm.functions.Function0 onClick, kotlin.jvm.functions.Function1 action, int unused) {
        this.index = 2;
        this.participant = participant;
        this.enabled = enabled;
        this.text = text;
        this.flag = flag;
        this.onClick = onClick;
        this.action = action;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        kotlin.Unit invoke;
        switch (this.index) {
            case 0: {
                app.auth.AuthViewModel viewModel = (app.auth.AuthViewModel) this.participant;
                kotlin.jvm.functions.Function0 onText = (kotlin.jvm.functions.Function0) this.text;
                kotlin.jvm.functions.Function0 onAction = (kotlin.jvm.functions.Function0) this.action;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(221569);
                app.auth.ui.PinScreensKt.UnlockScreen(viewModel, this.enabled, this.onClick, onText, onAction, this.flag, composer, changed);
                invoke = kotlin.Unit.INSTANCE;
                break;
            }
            // Same as case 0, including the constant mask.
            case 1: {
                app.auth.AuthViewModel viewModel = (app.auth.AuthViewModel) this.participant;
                kotlin.jvm.functions.Function0 onText = (kotlin.jvm.functions.Function0) this.text;
                kotlin.jvm.functions.Function0 onAction = (kotlin.jvm.functions.Function0) this.action;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(221569);
                app.auth.ui.PinScreensKt.UnlockScreen(viewModel, this.enabled, this.onClick, onText, onAction, this.flag, composer, changed);
                invoke = kotlin.Unit.INSTANCE;
                break;
            }
            default: {
                com.cyvofen.govchat.core.model.ParticipantState participantState = (com.cyvofen.govchat.core.model.ParticipantState) this.participant;
                java.lang.String label = (java.lang.String) this.text;
                kotlin.jvm.functions.Function1 onAction = (kotlin.jvm.functions.Function1) this.action;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                // This constant differs from the one used by the UnlockScreen branches.
                int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(196609);
                app.groupcall.ui.ParticipantTiles.ParticipantItem(participantState, this.enabled, label, this.flag, this.onClick, onAction, composer, changed);
                invoke = kotlin.Unit.INSTANCE;
                break;
            }
        }
        return invoke;
    }
}
