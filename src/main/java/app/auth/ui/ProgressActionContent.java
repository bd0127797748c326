package app.auth.ui;

/**
 * The two constructors differ only in parameter order, and that order picks the index. The
 * trailing int is ignored.
 */
public final class ProgressActionContent implements hk.Function2 {

    public final int index;
    public final hk.Function1 content;
    public final hk.Function0 action;

    public ProgressActionContent(hk.Function1 content, hk.Function0 action, int unused) {
        this.index = 0;
        this.content = content;
        this.action = action;
    }

    public ProgressActionContent(hk.Function0 action, hk.Function1 content, int unused) {
        this.index = 1;
        this.action = action;
        this.content = content;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Object result;
        m2.r_2 composer = (m2.r_2) composerArg;
        switch (this.index) {
            case 0:
                // changedArg is never read. The composable gets m2.s_2.C(49) here and m2.s_2.C(7)
                // in the other branch.
                app.pinsetup.AppUiHelpers.PinKeypad(m2.s_2.C(49), this.action, this.content, composer);
                result = sj.Unit.a;
                break;
            default:
                app.auth.ui.SecuritySetupScreenKt.PasswordRequirementsForm(m2.s_2.C(7), this.action, this.content, composer);
                result = sj.Unit.a;
                break;
        }
        return result;
    }
}
