package app.auth.ui;

import com.sylisec.omniiasec.R;

import app.ui.theme.ColorPalette;
import i2.d7_2;
import i2.g2;
import app.chat2.x0_2;

/**
 * Each instance renders one fixed piece of auth UI, chosen by index, when invoked with a composer
 * and a changed mask. Every branch returns kotlin.Unit.INSTANCE.
 */
public final class ScreenContentFactory implements kotlin.jvm.functions.Function2 {

    /**
     * The constants cover indexes 0 through 9. Index 9, and any value outside 0..8, falls to the
     * default branch.
     */
    public static final ScreenContentFactory AccountPasswordContent = new ScreenContentFactory(0);
    public static final ScreenContentFactory PinSetupContent = new ScreenContentFactory(1);
    public static final ScreenContentFactory SecurityPasswordContent = new ScreenContentFactory(2);
    public static final ScreenContentFactory AccountPasswordAltContent = new ScreenContentFactory(3);
    public static final ScreenContentFactory SecurityPasswordMinContent = new ScreenContentFactory(4);
    public static final ScreenContentFactory SecurityPasswordConfirmContent = new ScreenContentFactory(5);
    public static final ScreenContentFactory MoreInfoContent = new ScreenContentFactory(6);
    public static final ScreenContentFactory CloseContent = new ScreenContentFactory(7);
    public static final ScreenContentFactory CloseAltContent = new ScreenContentFactory(8);
    public static final ScreenContentFactory DefaultPasswordContent = new ScreenContentFactory(9);

    public final int index;

    /**
     * The index is not range-checked, so an instance built with an unknown index renders the same
     * as DefaultPasswordContent.
     */
    public ScreenContentFactory(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Object invoke;
        // Every branch casts composerArg to androidx.compose.runtime.Composer and changedArg to Number, so other argument
        // types throw ClassCastException.
        switch (this.index) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = ((java.lang.Number) changedArg).intValue();
                // V() replaces drawing only when the two low bits of changed equal 2 (6 or 10
                // qualify, 3 or 7 do not) and composer.E() returns true. Otherwise the content is
                // emitted.
                if ((changed & 3) == 2 && composer.E()) {
                    composer.V();
                } else {
                    String s = s6.e_2.M(R.string.account_label_password, composer);
                    // The value passed to d7_2.b is computed from textSecondary with factor 0.5f
                    // instead of using the palette value as is.
                    long bg = h3.s_2.b(0.5f, ColorPalette.textSecondary);
                    d7_2.b(s, null, bg, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0x180, 0, 0x1fffa);


                }
                invoke = kotlin.Unit.INSTANCE;
                break;
            }
            case 1: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = ((java.lang.Number) changedArg).intValue();
                if ((changed & 3) == 2 && composer.E()) {
                    composer.V();
                } else {
                    d7_2.b(s6.e_2.M(R.string.pin_setup_title, composer), null, ColorPalette.textPrimary, 0L, null, p4.s_2.s, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0x30180, 0, 0x1ffda);
                }
                invoke = kotlin.Unit.INSTANCE;
                break;
            }
            case 2: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = ((java.lang.Number) changedArg).intValue();
                if ((changed & 3) == 2 && composer.E()) {
                    composer.V();
                } else {
                    g2.b(qc.f_2.w(), null, null, ColorPalette.textPrimary, composer, 0xc30, 4);
                }
                invoke = kotlin.Unit.INSTANCE;
                break;
            }
            // Renders exactly what case 0 renders. This separate instance is the one
            // AccountPasswordAltKey holds.
            case 3: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = ((java.lang.Number) changedArg).intValue();
                if ((changed & 3) == 2 && composer.E()) {
                    composer.V();
                } else {
                    String s1 = s6.e_2.M(R.string.account_label_password, composer);
                    long bg2 = h3.s_2.b(0.5f, ColorPalette.textSecondary);
                    d7_2.b(s1, null, bg2, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0x180, 0, 0x1fffa);


                }
                invoke = kotlin.Unit.INSTANCE;
                break;
            }
            case 4: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = ((java.lang.Number) changedArg).intValue();
                if ((changed & 3) == 2 && composer.E()) {
                    composer.V();
                } else {
                    // Unlike cases 0 and 1, no palette value is passed here. The third argument is
                    // 0L and x0_2.t(13) goes in the fourth.
                    d7_2.b(s6.e_2.M(R.string.security_password_placeholder_min, composer), null, 0L, x0_2.t(13), null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0xc00, 0, 0x1fff6);


                }
                invoke = kotlin.Unit.INSTANCE;
                break;
            }
            case 5: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = ((java.lang.Number) changedArg).intValue();
                if ((changed & 3) == 2 && composer.E()) {
                    composer.V();
                } else {
                    d7_2.b(s6.e_2.M(R.string.security_password_confirm_label, composer), null, 0L, x0_2.t(13), null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0xc00, 0, 0x1fff6);


                }
                invoke = kotlin.Unit.INSTANCE;
                break;
            }
            case 6: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = ((java.lang.Number) changedArg).intValue();
                if ((changed & 3) == 2 && composer.E()) {
                    composer.V();
                } else {
                    // Cases 6 to 8 pass a localized content description, while case 2 passes null
                    // in that position.
                    n3.f_2 icon = h0.d_2.J();
                    String contentDescription = s6.e_2.M(R.string.cd_more_info, composer);
                    long tint = ColorPalette.textSecondary;
                    g2.b(icon, contentDescription, j1.q1_2.j(a3.p_2.a, 18), tint, composer, 0xd80, 0);

                }
                invoke = kotlin.Unit.INSTANCE;
                break;
            }
            case 7: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = ((java.lang.Number) changedArg).intValue();
                if ((changed & 3) == 2 && composer.E()) {
                    composer.V();
                } else {
                    n3.f_2 icon2 = s6.e_2.u();
                    String contentDescription2 = s6.e_2.M(R.string.cd_close, composer);
                    long tint2 = ColorPalette.textSecondary;
                    g2.b(icon2, contentDescription2, j1.q1_2.j(a3.p_2.a, 18), tint2, composer, 0xd80, 0);

                }
                invoke = kotlin.Unit.INSTANCE;
                break;
            }
            // Identical to case 7. CloseAltKey holds this instance while CloseKey holds
            // CloseContent.
            case 8: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = ((java.lang.Number) changedArg).intValue();
                if ((changed & 3) == 2 && composer.E()) {
                    composer.V();
                } else {
                    n3.f_2 icon3 = s6.e_2.u();
                    String contentDescription3 = s6.e_2.M(R.string.cd_close, composer);
                    long tint3 = ColorPalette.textSecondary;
                    g2.b(icon3, contentDescription3, j1.q1_2.j(a3.p_2.a, 18), tint3, composer, 0xd80, 0);

                }
                invoke = kotlin.Unit.INSTANCE;
                break;
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = ((java.lang.Number) changedArg).intValue();
                if ((changed & 3) == 2 && composer.E()) {
                    composer.V();
                } else {
                    // The default branch shows the account password label with the same call shape
                    // as cases 4 and 5, not the one used by cases 0 and 3.
                    d7_2.b(s6.e_2.M(R.string.account_label_password, composer), null, 0L, x0_2.t(13), null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0xc00, 0, 0x1fff6);


                }
                invoke = kotlin.Unit.INSTANCE;
                break;
            }
        }
        return invoke;
    }
}
