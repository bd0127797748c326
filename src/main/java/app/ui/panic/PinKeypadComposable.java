/*
 * Replays a button composable that takes an action and a content lambda. Id 0 picks
 * OptionalColor.KeypadButton and any other id picks ComposeUiHelpers.CircleIconButton.
 */
package app.ui.panic;

import h0.OptionalColor;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import m2.ComposerImpl;
import m2.RecomposeScopeImplKt;
import app.chat2.ComposeUiHelpers;
import kotlin.Unit;
import u2.ComposableLambdaImpl;

public final class PinKeypadComposable implements Function2 {
    public final Function0 action;
    /**
     * The type of this field is u2.ComposableLambdaImpl, not the androidx class that the lambda
     * holder classes in this package build.
     */
    public final ComposableLambdaImpl content;
    public final int classId;
    public final int flags;

    /**
     * The argument order is action, content, flags, then classId. Swapping the two ints would send
     * the flags into the branch switch.
     */
    public PinKeypadComposable(Function0 function0, ComposableLambdaImpl composableLambda, int i, int i2) {
        this.classId = i2;
        this.action = function0;
        this.content = composableLambda;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.classId;
        ComposerImpl composer = (ComposerImpl) obj;
        ((Number) obj2).intValue();
        switch (i) {
            case 0:
                OptionalColor.KeypadButton(this.action, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
            default:
                ComposeUiHelpers.CircleIconButton(this.action, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
