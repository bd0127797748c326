/*
 * Defers a call to ChatComponentsKt.ViewOnceIcon with a stored color, enabled flag and size until
 * invoked with a composer.
 */
package app.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FloatParamContent implements Function2 {
    public final long color;
    public final boolean enabled;
    public final float size;
    public final int changed;

    /**
     * The arguments arrive in a different order than the call takes them: size first, then flags,
     * color and enabled.
     */
    public FloatParamContent(float f, int i, long j, boolean z) {
        this.color = j;
        this.enabled = z;
        this.size = f;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ChatComponentsKt.ViewOnceIcon(this.color, this.enabled, this.size, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
