/*
 * Captures a message, four display flags and five callbacks, and passes all of them to
 * ChatComponentsKt.MessageBubble when invoked with a composer. None of the callbacks is called in
 * this class; they are only forwarded. The second argument of invoke is ignored.
 */
package app.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import com.cyvofen.govchat.core.model.ChatMessageUI;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MessageActionsContent implements Function2 {
    public final ChatMessageUI message;
    public final boolean isOutgoing;
    public final boolean isSelected;
    public final boolean isSelectionMode;
    public final boolean isHighlighted;
    public final Function0 onClick;
    public final Function0 onLongClick;
    /**
     * The only callback that takes an argument; the other four take none.
     */
    public final Function1 onAction;
    public final Function0 onReply;
    public final Function0 onDelete;

    /**
     * The flags arguments and kind are read in the order given, and the trailing int is not kept
     * in any field.
     */
    public MessageActionsContent(ChatMessageUI chatMessageUI, boolean z, boolean z2, boolean z3, boolean z4, Function0 callback, Function0 callback2, Function1 oneArgFunction, Function0 callback3, Function0 callback4, int i) {
        this.message = chatMessageUI;
        this.isOutgoing = z;
        this.isSelected = z2;
        this.isSelectionMode = z3;
        this.isHighlighted = z4;
        this.onClick = callback;
        this.onLongClick = callback2;
        this.onAction = oneArgFunction;
        this.onReply = callback3;
        this.onDelete = callback4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The flags sent on are built from the constant 1, not from any constructor argument.
        ChatComponentsKt.MessageBubble(this.message, this.isOutgoing, this.isSelected, this.isSelectionMode, this.isHighlighted, this.onClick, this.onLongClick, this.onAction, this.onReply, this.onDelete, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
