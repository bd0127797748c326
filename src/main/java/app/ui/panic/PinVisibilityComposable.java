/*
 * Draws one of three small controls tied to a boolean and an action, chosen by classId. Case 0 is
 * a switch whose change callback wraps the action. Case 1 is a progress indicator while the flag
 * is set and a button otherwise. The default case is a button that is disabled while the flag is
 * set. Each branch first applies the usual Compose check that skips the group when nothing
 * changed.
 */
package app.ui.panic;

import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.material3.ButtonKt;
import app.chat2.JavaCompose;
import app.ui.theme.ColorPalette;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.Composer;
import app.ui.avatar.SwitchStyle;
import kotlin.Unit;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import app.ui.avatar.SwitchStyle;

public final class PinVisibilityComposable implements Function2 {
    public final int classId;
    public final boolean flag;
    public final Function0 action;

    /**
     * This constructor always selects the default branch, classId 2.
     */
    public PinVisibilityComposable(Function0 function0, boolean z) {
        this.classId = 2;
        this.action = function0;
        this.flag = z;
    }

    public PinVisibilityComposable(boolean z, Function0 function0, int i) {
        this.classId = i;
        this.flag = z;
        this.action = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0: {
                Composer composer = (Composer) obj;
                // The low two bits equal 2 when the caller reports no changed parameters. Only
                // then, and only if the composer also allows skipping, is the whole group skipped.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    composer.startReplaceGroup(-628971562);
                    Function0 function0 = this.action;
                    // The callback is rebuilt only on first composition, when the slot still holds
                    // Composer.Companion.getEmpty(), or when the action instance changes.
                    // Otherwise toggleSwitch receives the same Function1 on every recomposition.
                    boolean changed = composer.changed(function0);
                    Object remembered = composer.rememberedValue();
                    if (changed || remembered == Composer.Companion.getEmpty()) {
                        remembered = new ToggleChangeCallback(0, function0);
                        composer.updateRememberedValue(remembered);
                    }
                    Function1 onChange = (Function1) remembered;
                    composer.endReplaceGroup();
                    SwitchStyle.toggleSwitch(this.flag, onChange, null, composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else if (this.flag) {
                    // Each branch opens a replace group with its own key and closes it before
                    // returning. Start and end calls must stay paired, and the distinct keys keep
                    // the indicator and the button from sharing slots.
                    composer.startReplaceGroup(-1304808645);
                    // The indicator is sized 24 and colored with ColorPalette.colorSlotP.
                    JavaCompose.circularProgressIndicator(JavaCompose.size(Modifier.Companion, 24), ColorPalette.colorSlotP, 2, composer, 438);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(-1304452641);
                    ComposableLambdaImpl pinPlaceholder = PinButtonLambdas.pinPlaceholderLambda;
                    ButtonKt.Button(this.action, null, false, null, null, null, null, null, null, (kotlin.jvm.functions.Function3) pinPlaceholder, composer, 805306368, 510);
                    composer.endReplaceGroup();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    boolean z = this.flag;
                    // The label lambda is remembered under a fixed key and captures the flag.
                    // Button's third argument, enabled, is passed !z, so a true flag shows a
                    // disabled button.
                    ComposableLambda label = ComposableLambdaKt.rememberComposableLambda(1259855548, true, new ToggleButtonLabel(0, z), composer, 54);
                    ButtonKt.Button(this.action, null, !z, null, null, null, null, null, null, (kotlin.jvm.functions.Function3) label, composer, 805306368, 506);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
