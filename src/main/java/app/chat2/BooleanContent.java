package app.chat2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BooleanContent implements Function2 {
    public final boolean isOutgoing;

    public BooleanContent(int i, boolean z) {
        this.isOutgoing = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The flags come first here, whereas the other content wrappers pass the composer before
        // them.
        ChatComponentsKt.DeletedMessageNotice(m2.s_2.C(1), (m2.r_2) obj, this.isOutgoing);
        return Unit.INSTANCE;
    }
}
