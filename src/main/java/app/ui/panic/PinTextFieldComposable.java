/*
 * Holds the eight values that OptionalColor.PinTextField takes: two booleans, an int, a string and
 * three actions. Each time the composer restarts this scope, it passes them back unchanged, with
 * the stored changed flags plus the force bit.
 */
package app.ui.panic;

import h0.OptionalColor;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import m2.ComposerImpl;
import m2.RecomposeScopeImplKt;
import kotlin.Unit;

public final class PinTextFieldComposable implements Function2 {
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final int value;
    public final String text;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final Function0 thirdAction;
    public final int flags;

    /**
     * flags is the last argument and holds the caller's changed bits. There is no classId, so
     * every call reaches PinTextField.
     */
    public PinTextFieldComposable(boolean z, boolean z2, int i, String str, Function0 function0, Function0 function02, Function0 function03, int i2) {
        this.firstFlag = z;
        this.secondFlag = z2;
        this.value = i;
        this.text = str;
        this.firstAction = function0;
        this.secondAction = function02;
        this.thirdAction = function03;
        this.flags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ComposerImpl composer = (ComposerImpl) obj;
        ((Number) obj2).intValue();
        OptionalColor.PinTextField(this.firstFlag, this.secondFlag, this.value, this.text, this.firstAction, this.secondAction, this.thirdAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
