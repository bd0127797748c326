/*
 * Holds every argument of one ChatComposables.ChatInputBar call and replays that call when invoked
 * with a Composer. The second argument is read and then discarded. Only the first flag word is
 * rewritten before the call.
 */
package app.chat2;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeLayout implements Function2 {
    public final androidx.compose.ui.Modifier modifier;
    public final Function1 content;
    public final Function0 onClick;
    public final boolean enabled;
    public final Function1 icon;
    public final Function0 onIconClick;
    public final Function1 trailingContent;
    public final String label;
    public final Function1 bottomContent;
    public final boolean expanded;
    public final List items;
    /**
     * Bit 0 of this word is forced on before it goes through updateChangedFlags, while changedNext
     * reaches ChatInputBar unchanged.
     */
    public final int changed;
    public final int changedNext;

    public ComposeLayout(androidx.compose.ui.Modifier modifier, Function1 content, Function0 onClick, boolean enabled, Function1 icon, Function0 onIconClick, Function1 trailingContent, String label, Function1 bottomContent, boolean expanded, List items, int changed, int changedNext) {
        this.modifier = modifier;
        this.content = content;
        this.onClick = onClick;
        this.enabled = enabled;
        this.icon = icon;
        this.onIconClick = onIconClick;
        this.trailingContent = trailingContent;
        this.label = label;
        this.bottomContent = bottomContent;
        this.expanded = expanded;
        this.items = items;
        this.changed = changed;
        this.changedNext = changedNext;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        // OR-ing 1 sets the lowest bit whatever changed holds; for example 6 becomes 7 before
        // updateChangedFlags sees it.
        int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // The Composer is the first argument cast. Every other argument is a stored field, in
        // constructor order.
        ChatComposables.ChatInputBar(this.modifier, this.content, this.onClick, this.enabled, this.icon, this.onIconClick, this.trailingContent, this.label, this.bottomContent, this.expanded, this.items, (androidx.compose.runtime.Composer) obj, changedFlags, this.changedNext);
        return Unit.INSTANCE;
    }
}
