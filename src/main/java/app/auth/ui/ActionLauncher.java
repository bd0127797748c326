package app.auth.ui;

/**
 * Dispatches on index to one of three composables, forwarding the stored arguments. changedArg is
 * never read.
 */
public final class ActionLauncher implements hk.Function2 {

    public final int index;
    public final Object subject;
    public final sj.Function secondAction;
    public final boolean flag;
    public final int changedFlags;
    public final hk.Function0 firstAction;

    /**
     * The caller must pick an index that matches the runtime type of subject. Index 0 needs an
     * AuthViewModel and any other value needs a String, else invoke throws ClassCastException.
     */
    public ActionLauncher(Object subject, boolean flag, hk.Function0 firstAction, hk.Function0 secondAction, int changedFlags, int index) {
        this.index = index;
        this.subject = subject;
        this.flag = flag;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.changedFlags = changedFlags;
    }

    /**
     * Always index 1. This is the only constructor taking an hk.Function1, which case 1 casts
     * secondAction back to.
     */
    public ActionLauncher(String subject, boolean flag, hk.Function1 secondAction, hk.Function0 firstAction, int changedFlags) {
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
                hk.Function0 onSecond = (hk.Function0) this.secondAction;
                m2.r_2 composer = (m2.r_2) composerArg;
                // Sets bit 0 before m2.s_2.C: changedFlags 0x30 becomes 0x31, and an already odd
                // mask is unchanged.
                int changed = m2.s_2.C(this.changedFlags | 1);
                app.auth.ui.UnlockComponents.UnlockScreen(viewModel, this.flag, this.firstAction, onSecond, composer, changed);
                invoke = sj.Unit.a;
                break;
            }
            case 1: {
                String label = (String) this.subject;
                hk.Function1 onChange = (hk.Function1) this.secondAction;
                m2.r_2 composer = (m2.r_2) composerArg;
                int changed = m2.s_2.C(this.changedFlags | 1);
                app.settings.SettingItemComposable.SettingItem(label, this.flag, onChange, this.firstAction, composer, changed);
                invoke = sj.Unit.a;
                break;
            }
            default: {
                String label = (String) this.subject;
                hk.Function0 onSecond = (hk.Function0) this.secondAction;
                m2.r_2 composer = (m2.r_2) composerArg;
                int changed = m2.s_2.C(this.changedFlags | 1);
                // Argument order differs from the other branches: changed comes first and flag
                // last.
                h0.d_2.c(changed, this.firstAction, onSecond, label, composer, this.flag);
                invoke = sj.Unit.a;
                break;
            }
        }
        return invoke;
    }
}
