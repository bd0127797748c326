/*
 * Wraps a call to ChatComponentsKt.DeletedMessageNotice with a stored boolean, as a two-argument
 * function taking the composer.
 */
package app.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BooleanContent implements Function2 {
    public final boolean isOutgoing;

    public BooleanContent(int i, boolean z) {
        this.isOutgoing = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The flags are built from the constant 1, and the second argument of invoke is ignored.
        ChatComponentsKt.DeletedMessageNotice(RecomposeScopeImplKt.updateChangedFlags(1), (Composer) obj, this.isOutgoing);
        return Unit.INSTANCE;
    }
}
