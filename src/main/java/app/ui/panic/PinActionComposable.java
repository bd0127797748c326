/*
 * Holds an int, a one-argument callback and a no-argument action, and when the composer calls it
 * with a composer and a changed int, it replays one of five composables chosen by classId. It has
 * the shape of a Compose restart lambda. invoke always returns Unit and passes the held values
 * back into the chosen composable together with freshly computed changed flags.
 */
package app.ui.panic;

import h0.OptionalColor;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import i0.SettingItemComposable;
import m2.ComposerImpl;
import m2.RecomposeScopeImplKt;
import app.calls.ChatScreens;
import app.calls.UiUtils;
import kotlin.Unit;

public final class PinActionComposable implements Function2 {
    public final int classId;
    public final Function1 valueCallback;
    public final Function0 action;
    public final int value;

    /**
     * This constructor takes its arguments in a different order from the other one: value comes
     * first here and classId comes last.
     */
    public PinActionComposable(int i, Function1 function1, Function0 function0, int i2, int i3) {
        this.classId = i3;
        this.value = i;
        this.valueCallback = function1;
        this.action = function0;
    }

    public PinActionComposable(Function1 function1, Function0 function0, int i, int i2) {
        this.classId = i2;
        this.valueCallback = function1;
        this.action = function0;
        this.value = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.classId;
        ComposerImpl composer = (ComposerImpl) obj;
        Integer num = (Integer) obj2;
        switch (i) {
            // In cases 0 and 3 and in the default case, value is used as the caller's changed bits
            // and is ORed with 1, which is Compose's force bit. Cases 1 and 2 instead pass value
            // as the composable's first argument and use a fixed mask of 385.
            case 0:
                num.intValue();
                OptionalColor.ActionRow(RecomposeScopeImplKt.updateChangedFlags(this.value | 1), this.action, this.valueCallback, composer);
                break;
            case 1:
                num.intValue();
                SettingItemComposable.SettingItemSelection(this.value, this.valueCallback, this.action, composer, RecomposeScopeImplKt.updateChangedFlags(385));
                break;
            case 2:
                num.intValue();
                ChatScreens.ChatSelectionScreen(this.value, this.valueCallback, this.action, composer, RecomposeScopeImplKt.updateChangedFlags(385));
                break;
            case 3:
                num.intValue();
                UiUtils.TextInputRow(RecomposeScopeImplKt.updateChangedFlags(this.value | 1), this.action, this.valueCallback, composer);
                break;
            default:
                num.intValue();
                UiUtils.TextInputDialog(RecomposeScopeImplKt.updateChangedFlags(this.value | 1), this.action, this.valueCallback, composer);
                break;
        }
        return Unit.INSTANCE;
    }
}
