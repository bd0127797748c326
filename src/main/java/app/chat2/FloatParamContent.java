package app.chat2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FloatParamContent implements Function2 {
    public final long color;
    public final boolean enabled;
    public final float size;
    public final int changed;

    /**
     * Constructor order is size, flags, color, enabled, which differs from the field order, so
     * call sites must follow it.
     */
    public FloatParamContent(float f, int i, long j, boolean z) {
        this.color = j;
        this.enabled = z;
        this.size = f;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ChatComponentsKt.ViewOnceIcon(this.color, this.enabled, this.size, (m2.r_2) obj, m2.s_2.C(this.changed | 1));
        return Unit.INSTANCE;
    }
}
