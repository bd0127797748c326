/*
 * Holds every argument of OptionalColor.PinSetupScreen: the setup step, an int, three strings, two
 * actions and a one-argument callback. It passes them back unchanged each time the composer
 * re-runs this scope. There is no classId, because this class serves only that one composable.
 */
package app.ui.panic;

import app.security.PanicSetupStep;
import h0.OptionalColor;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import m2.ComposerImpl;
import m2.RecomposeScopeImplKt;
import kotlin.Unit;

public final class PinFieldComposable implements Function2 {
    public final PanicSetupStep step;
    public final int value;
    public final String firstText;
    public final String secondText;
    public final String thirdText;
    public final Function0 action;
    public final Function1 valueCallback;
    public final Function0 secondAction;
    public final int flags;

    public PinFieldComposable(PanicSetupStep panicSetupStep, int i, String str, String str2, String str3, Function0 function0, Function1 function1, Function0 function02, int i2) {
        this.step = panicSetupStep;
        this.value = i;
        this.firstText = str;
        this.secondText = str2;
        this.thirdText = str3;
        this.action = function0;
        this.valueCallback = function1;
        this.secondAction = function02;
        this.flags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ComposerImpl composer = (ComposerImpl) obj;
        ((Number) obj2).intValue();
        // ORing 1 into the stored flags sets Compose's force bit. That makes PinSetupScreen
        // recompose instead of skipping when this scope restarts, even if its parameters look
        // unchanged.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        OptionalColor.PinSetupScreen(this.step, this.value, this.firstText, this.secondText, this.thirdText, this.action, this.valueCallback, this.secondAction, composer, changed);
        return Unit.INSTANCE;
    }
}
