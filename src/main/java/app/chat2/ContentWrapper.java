/*
 * Stores a PdfDocument and three ints so that, when called with a Composer, it makes one
 * UiHelpers.PdfPageThumbnail call.
 */
package app.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentWrapper implements Function2 {
    public final PdfDocument target;
    public final int size;
    public final int count;
    public final int flags;

    public ContentWrapper(PdfDocument target, int size, int count, int flags) {
        this.target = target;
        this.size = size;
        this.count = count;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        // The incoming int is read but discarded. flags goes through updateChangedFlags with bit 0 set.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        // target, size and count pass through unchanged. Only flags is rewritten before the call.
        UiHelpers.PdfPageThumbnail(this.target, this.size, this.count, (Composer) obj, changed);
        return Unit.INSTANCE;
    }
}
