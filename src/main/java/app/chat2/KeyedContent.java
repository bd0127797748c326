package app.chat2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class KeyedContent implements Function2 {
    public final long color;
    public final a3.s_2 modifier;
    public final int changed;

    public KeyedContent(long j, a3.s_2 modifier, int i) {
        this.color = j;
        this.modifier = modifier;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Forwards the stored flags with bit 0 forced on, so a stored 0 goes in as 1.
        ChatComponentsKt.ViewOnceOpenedLabel(this.color, this.modifier, (m2.r_2) obj, m2.s_2.C(this.changed | 1));
        return Unit.INSTANCE;
    }
}
