/*
 * Bundles the bar list, the progress, two colors, a seek callback and a Modifier for
 * GroupCallUi.WaveformBars, and forwards them together with the composer passed to invoke.
 */
package app.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.calls.GroupCallUi;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ListContent implements Function2 {
    public final List bars;
    public final float progress;
    public final long activeColor;
    public final long inactiveColor;
    /**
     * Handed to WaveformBars as it is; this class never calls it.
     */
    public final Function1 onSeek;
    public final Modifier modifier;
    public final int changed;

    public ListContent(List list, float f, long j, long j2, Function1 oneArgFunction, Modifier modifier, int i) {
        this.bars = list;
        this.progress = f;
        this.activeColor = j;
        this.inactiveColor = j2;
        this.onSeek = oneArgFunction;
        this.modifier = modifier;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only the first argument of invoke is read, and the flags get bit 0 set before
        // updateChangedFlags.
        GroupCallUi.WaveformBars(this.bars, this.progress, this.activeColor, this.inactiveColor, this.onSeek, this.modifier, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
