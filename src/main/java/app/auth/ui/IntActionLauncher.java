package app.auth.ui;

/**
 * value is data for index 0 and a flag mask for every other index.
 */
public final class IntActionLauncher implements hk.Function2 {

    public final int index;
    public final int value;

    /**
     * The second argument is ignored, so this constructor always gives index 0.
     */
    public IntActionLauncher(int value, int ignored) {
        this.index = 0;
        this.value = value;
    }

    /**
     * flag is not stored. Only value and index are kept.
     */
    public IntActionLauncher(int value, int index, byte flag) {
        this.index = index;
        this.value = value;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.index) {
            case 0: {
                m2.r_2 composer = (m2.r_2) composerArg;
                // changed is the constant m2.s_2.C(1) here, and value goes to
                // PasswordStrengthMeter unchanged.
                int changed = m2.s_2.C(1);
                app.auth.ui.SecuritySetupScreenKt.PasswordStrengthMeter(this.value, changed, composer);
                return sj.Unit.a;
            }
            case 1: {
                m2.r_2 composer = (m2.r_2) composerArg;
                // Indexes 1, 2, 3 and any other all make this same call. A value of 6 becomes 7
                // before m2.s_2.C.
                int changed = m2.s_2.C(this.value | 1);
                app.chat2.UiHelpers.UpdateGate(changed, composer);
                return sj.Unit.a;
            }
            case 2: {
                m2.r_2 composer = (m2.r_2) composerArg;
                int changed = m2.s_2.C(this.value | 1);
                app.chat2.UiHelpers.UpdateGate(changed, composer);
                return sj.Unit.a;
            }
            case 3: {
                m2.r_2 composer = (m2.r_2) composerArg;
                int changed = m2.s_2.C(this.value | 1);
                app.chat2.UiHelpers.UpdateGate(changed, composer);
                return sj.Unit.a;
            }
            default: {
                m2.r_2 composer = (m2.r_2) composerArg;
                int changed = m2.s_2.C(this.value | 1);
                app.chat2.UiHelpers.UpdateGate(changed, composer);
                return sj.Unit.a;
            }
        }
    }
}
