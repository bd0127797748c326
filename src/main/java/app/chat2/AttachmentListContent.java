/*
 * Captures every argument of GroupCallUi.VoiceMessageBubble so the call can be made later, as a
 * two-argument function that receives the composer and returns Unit.
 */
package app.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.calls.GroupCallUi;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AttachmentListContent implements Function2 {
    public final Modifier modifier;
    public final String title;
    public final String subtitle;
    public final int count;
    public final List items;
    public final long color;
    public final boolean active;
    public final boolean outgoing;
    /**
     * Has bit 0 set (changed | 1) before it goes through updateChangedFlags in invoke.
     */
    public final int changed;
    /**
     * Passed through as the last argument without any change, unlike changed.
     */
    public final int defaults;

    public AttachmentListContent(Modifier modifier, String str, String str2, int i, List list, long j, boolean z, boolean z2, int i2, int i3) {
        this.modifier = modifier;
        this.title = str;
        this.subtitle = str2;
        this.count = i;
        this.items = list;
        this.color = j;
        this.active = z;
        this.outgoing = z2;
        this.changed = i2;
        this.defaults = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument of invoke is ignored; only the composer is used.
        GroupCallUi.VoiceMessageBubble(this.modifier, this.title, this.subtitle, this.count, this.items, this.color, this.active, this.outgoing, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
