/*
 * Forwards a color and a dot size to UiUtils.renderPulseDots, together with the composer passed to
 * invoke.
 */
package app.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.calls.UiUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ProgressIndicatorContent implements Function2 {
    public final long color;
    public final float dotSize;

    public ProgressIndicatorContent(long j, float f, int i) {
        this.color = j;
        this.dotSize = f;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The flags are updateChangedFlags(1), whatever int was given to the constructor.
        UiUtils.renderPulseDots(this.color, this.dotSize, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
