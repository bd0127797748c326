package app.chat2;

import com.cyvofen.govchat.core.model.ChatMessageUI;

/**
 * Bundles a message, its four display flags and five callbacks for ChatComponentsKt.MessageBubble.
 * Only onAction takes an argument.
 */
public final class MessageActionsContent implements hk.e_2 {
    public final ChatMessageUI message;
    public final boolean isOutgoing;
    public final boolean isSelected;
    public final boolean isSelectionMode;
    public final boolean isHighlighted;
    public final hk.a_2 onClick;
    public final hk.a_2 onLongClick;
    public final hk.c_2 onAction;
    public final hk.a_2 onReply;
    public final hk.a_2 onDelete;

    public MessageActionsContent(ChatMessageUI chatMessageUI, boolean z, boolean z2, boolean z3, boolean z4, hk.a_2 callback, hk.a_2 callback2, hk.c_2 oneArgFunction, hk.a_2 callback3, hk.a_2 callback4, int i) {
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
        // Arguments go in constructor order and the flags are always 1, so the second invoke
        // argument has no effect.
        ChatComponentsKt.MessageBubble(this.message, this.isOutgoing, this.isSelected, this.isSelectionMode, this.isHighlighted, this.onClick, this.onLongClick, this.onAction, this.onReply, this.onDelete, (m2.r_2) obj, m2.s_2.C(1));
        return sj.y_2.a;
    }
}
