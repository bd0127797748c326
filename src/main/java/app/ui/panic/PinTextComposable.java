/*
 * Replays one of three composables that take a string and two actions, selected by classId. It
 * passes the stored changed flags with the force bit added.
 */
package app.ui.panic;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import m2.ComposerImpl;
import m2.RecomposeScopeImplKt;
import app.calls.UiUtils;
import app.chat2.ComposeUiHelpers;
import kotlin.Unit;

public final class PinTextComposable implements Function2 {
    public final int classId;
    public final String text;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final int flags;

    /**
     * The arguments run text, the two actions, flags, then classId. The int just before classId is
     * the flags value.
     */
    public PinTextComposable(String str, Function0 function0, Function0 function02, int i, int i2) {
        this.classId = i2;
        this.text = str;
        this.firstAction = function0;
        this.secondAction = function02;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.classId;
        ComposerImpl composer = (ComposerImpl) obj;
        // Because the second argument is cast to Integer, passing anything else throws
        // ClassCastException. A null there throws NullPointerException at intValue in whichever
        // branch runs.
        Integer num = (Integer) obj2;
        // Id 0 calls DeviceLinkScreens.LinkTextScreen and id 1 calls UiUtils.MessageDialog. Any
        // other id calls ComposeUiHelpers.LabeledDialogButtons.
        switch (i) {
            case 0:
                num.intValue();
                DeviceLinkScreens.LinkTextScreen(this.text, this.firstAction, this.secondAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
            case 1:
                num.intValue();
                UiUtils.MessageDialog(this.text, this.firstAction, this.secondAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
            default:
                num.intValue();
                ComposeUiHelpers.LabeledDialogButtons(this.text, this.firstAction, this.secondAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
