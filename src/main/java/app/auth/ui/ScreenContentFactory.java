/*
 * Draws small fixed pieces of the auth screens as Compose content: a password label, the PIN setup
 * title, a back arrow, and info or close icons. The ten static instances, numbered 0 to 9, are the
 * only ones this class creates; the key holder classes wrap them in ComposableLambdaImpl. Text
 * comes from string resources, and colors come from ColorPalette through the JavaCompose helpers.
 * Each branch checks the changed mask and the composer state first and skips its group when
 * allowed.
 */
package app.auth.ui;

import com.sylisec.omniiasec.R;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ArrowBackKt;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material.icons.filled.InfoKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

import app.chat2.JavaCompose;
import app.ui.theme.ColorPalette;

/**
 * Each instance renders one fixed piece of auth UI, chosen by index, when invoked with a composer
 * and a changed mask. Every branch returns kotlin.Unit.INSTANCE.
 */
public final class ScreenContentFactory implements kotlin.jvm.functions.Function2 {

    /**
     * Instances 0 and 3 draw identical text. Every other constant maps to the branch with its own
     * number, except 9, which lands in default.
     */
    public static final ScreenContentFactory AccountPasswordContent = new ScreenContentFactory(0);
    public static final ScreenContentFactory PinSetupContent = new ScreenContentFactory(1);
    public static final ScreenContentFactory SecurityPasswordContent = new ScreenContentFactory(2);
    public static final ScreenContentFactory AccountPasswordAltContent = new ScreenContentFactory(3);
    public static final ScreenContentFactory SecurityPasswordMinContent = new ScreenContentFactory(4);
    public static final ScreenContentFactory SecurityPasswordConfirmContent = new ScreenContentFactory(5);
    public static final ScreenContentFactory MoreInfoContent = new ScreenContentFactory(6);
    /**
     * Instances 7 and 8 draw the same close icon.
     */
    public static final ScreenContentFactory CloseContent = new ScreenContentFactory(7);
    public static final ScreenContentFactory CloseAltContent = new ScreenContentFactory(8);
    public static final ScreenContentFactory DefaultPasswordContent = new ScreenContentFactory(9);

    /**
     * Any value outside 0 to 8 uses the default branch. A new instance with index 12, for example,
     * shows the 13 sp account password label.
     */
    public final int index;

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
                // skipToGroupEnd() replaces drawing only when the two low bits of changed equal 2
                // (6 or 10 qualify, 3 or 7 do not) and composer.getSkipping() returns true.
                // Otherwise the content is emitted.
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    // Skipping keeps the group's earlier output and emits nothing new for this
                    // pass.
                    composer.skipToGroupEnd();
                } else {
                    // The resource lookup runs only on the non-skipped path.
                    String s = StringResources_androidKt.stringResource(R.string.account_label_password, composer, 0);
                    // The color passed to Text is textSecondary (colorSlotG) at alpha 0.5f instead
                    // of the palette value as is.
                    long bg = JavaCompose.copyAlpha(ColorPalette.colorSlotG, 0.5f);
                    // Nulls and zeros fill the remaining style parameters, so Text uses its
                    // defaults for them.
                    JavaCompose.explicitAlignedText(s, null, bg, 0L, null, null, null, 0L, 0, 0L, 0, false, 0, 0, null, composer, 0x180, 0, 0x1fffa);


                }
                invoke = kotlin.Unit.INSTANCE;
                break;
            }
            case 1: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = ((java.lang.Number) changedArg).intValue();
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Shows the PIN setup title in colorSlotF at semi-bold weight. Unlike case 0,
                    // the palette color is passed unchanged.
                    JavaCompose.explicitAlignedText(StringResources_androidKt.stringResource(R.string.pin_setup_title, composer, 0), null, ColorPalette.colorSlotF, 0L, null, FontWeight.Companion.getSemiBold(), null, 0L, 0, 0L, 0, false, 0, 0, null, composer, 0x30180, 0, 0x1ffda);
                }
                invoke = kotlin.Unit.INSTANCE;
                break;
            }
            case 2: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = ((java.lang.Number) changedArg).intValue();
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Draws the back arrow from the AutoMirrored set, which Compose flips in
                    // right-to-left layouts. It has no content description, a plain Modifier and a
                    // colorSlotF tint.
                    JavaCompose.icon(ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE), null, Modifier.Companion, ColorPalette.colorSlotF, composer, 0);
                }
                invoke = kotlin.Unit.INSTANCE;
                break;
            }
            case 3: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = ((java.lang.Number) changedArg).intValue();
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Produces the same output as case 0: the account password label in colorSlotG
                    // at alpha 0.5f.
                    String s1 = StringResources_androidKt.stringResource(R.string.account_label_password, composer, 0);
                    long bg2 = JavaCompose.copyAlpha(ColorPalette.colorSlotG, 0.5f);
                    JavaCompose.explicitAlignedText(s1, null, bg2, 0L, null, null, null, 0L, 0, 0L, 0, false, 0, 0, null, composer, 0x180, 0, 0x1fffa);


                }
                invoke = kotlin.Unit.INSTANCE;
                break;
            }
            case 4: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = ((java.lang.Number) changedArg).intValue();
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Unlike cases 0 and 1, no palette value is passed here. The third argument is
                    // 0L and 13 sp goes in the fourth.
                    JavaCompose.explicitAlignedText(StringResources_androidKt.stringResource(R.string.security_password_placeholder_min, composer, 0), null, 0L, TextUnitKt.getSp(13), null, null, null, 0L, 0, 0L, 0, false, 0, 0, null, composer, 0xc00, 0, 0x1fff6);


                }
                invoke = kotlin.Unit.INSTANCE;
                break;
            }
            case 5: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = ((java.lang.Number) changedArg).intValue();
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Same styling as case 4, with the confirm label text.
                    JavaCompose.explicitAlignedText(StringResources_androidKt.stringResource(R.string.security_password_confirm_label, composer, 0), null, 0L, TextUnitKt.getSp(13), null, null, null, 0L, 0, 0L, 0, false, 0, 0, null, composer, 0xc00, 0, 0x1fff6);


                }
                invoke = kotlin.Unit.INSTANCE;
                break;
            }
            case 6: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = ((java.lang.Number) changedArg).intValue();
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Draws the info icon at size 18 through JavaCompose.size, tinted colorSlotG,
                    // with the cd_more_info string as its accessibility description.
                    ImageVector icon = InfoKt.getInfo(Icons.Filled.INSTANCE);
                    String contentDescription = StringResources_androidKt.stringResource(R.string.cd_more_info, composer, 0);
                    long tint = ColorPalette.colorSlotG;
                    JavaCompose.icon(icon, contentDescription, JavaCompose.size(Modifier.Companion, 18), tint, composer, 0);

                }
                invoke = kotlin.Unit.INSTANCE;
                break;
            }
            case 7: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = ((java.lang.Number) changedArg).intValue();
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Draws the close icon at size 18, tinted colorSlotG, with the cd_close string
                    // as its description.
                    ImageVector icon2 = CloseKt.getClose(Icons.Filled.INSTANCE);
                    String contentDescription2 = StringResources_androidKt.stringResource(R.string.cd_close, composer, 0);
                    long tint2 = ColorPalette.colorSlotG;
                    JavaCompose.icon(icon2, contentDescription2, JavaCompose.size(Modifier.Companion, 18), tint2, composer, 0);

                }
                invoke = kotlin.Unit.INSTANCE;
                break;
            }
            case 8: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = ((java.lang.Number) changedArg).intValue();
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Identical to case 7.
                    ImageVector icon3 = CloseKt.getClose(Icons.Filled.INSTANCE);
                    String contentDescription3 = StringResources_androidKt.stringResource(R.string.cd_close, composer, 0);
                    long tint3 = ColorPalette.colorSlotG;
                    JavaCompose.icon(icon3, contentDescription3, JavaCompose.size(Modifier.Companion, 18), tint3, composer, 0);

                }
                invoke = kotlin.Unit.INSTANCE;
                break;
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = ((java.lang.Number) changedArg).intValue();
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Reached for index 9 and every value not matched above. Shows the account
                    // password label at 13 sp with no color given.
                    JavaCompose.explicitAlignedText(StringResources_androidKt.stringResource(R.string.account_label_password, composer, 0), null, 0L, TextUnitKt.getSp(13), null, null, null, 0L, 0, 0L, 0, false, 0, 0, null, composer, 0xc00, 0, 0x1fff6);


                }
                invoke = kotlin.Unit.INSTANCE;
                break;
            }
        }
        return invoke;
    }
}
