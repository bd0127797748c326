/*
 * Replays one of three composables that each take a string and two actions, chosen by classId. It
 * works as a restart lambda that passes fixed changed masks instead of stored ones.
 */
package app.ui.panic;

import app.obratro.ObraTroKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import jd.IconSource;
import m2.ComposerImpl;
import m2.RecomposeScopeImplKt;
import app.chat2.CallStatusSection;
import kotlin.Unit;

public final class PinDialogComposable implements Function2 {
    public final String text;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final int classId;

    /**
     * classId is the last argument.
     */
    public PinDialogComposable(String str, Function0 function0, Function0 function02, int i, int i2) {
        this.classId = i2;
        this.text = str;
        this.firstAction = function0;
        this.secondAction = function02;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.classId;
        ComposerImpl composer = (ComposerImpl) obj;
        ((Number) obj2).intValue();
        // Id 0 picks LinkedDeviceDialog and id 1 picks IconSourceItem. Every other id, negative
        // ones included, reaches CallStatusContent. LinkedDeviceDialog and CallStatusContent both
        // get mask 385, while IconSourceItem gets 1.
        switch (i) {
            case 0:
                ObraTroKt.LinkedDeviceDialog(this.text, this.firstAction, this.secondAction, composer, RecomposeScopeImplKt.updateChangedFlags(385));
                break;
            case 1:
                IconSource.IconSourceItem(this.text, this.firstAction, this.secondAction, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            default:
                CallStatusSection.CallStatusContent(this.text, this.firstAction, this.secondAction, composer, RecomposeScopeImplKt.updateChangedFlags(385));
                break;
        }
        return Unit.INSTANCE;
    }
}
