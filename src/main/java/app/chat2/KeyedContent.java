/*
 * Keeps a color, a Modifier and change flags for ChatComponentsKt.ViewOnceOpenedLabel, and makes
 * that call when invoked with a composer, ignoring the second argument.
 */
package app.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class KeyedContent implements Function2 {
    public final long color;
    public final Modifier modifier;
    public final int changed;

    public KeyedContent(long j, Modifier modifier, int i) {
        this.color = j;
        this.modifier = modifier;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Bit 0 of the stored flags is set before they go through updateChangedFlags.
        ChatComponentsKt.ViewOnceOpenedLabel(this.color, this.modifier, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
