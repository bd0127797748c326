package chat;

import com.cyvofen.govchat.core.model.ChatListItem;
import com.cyvofen.govchat.core.model.ChatMessageUI;

/**
 * A click handler that hands the item's full message to onAction.
 */
public final class MessageClickAction implements hk.a_2 {
    public final hk.c_2 onAction;
    public final ChatListItem.MessageItem item;

    public MessageClickAction(hk.c_2 onAction, ChatListItem.MessageItem item) {
        this.onAction = onAction;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        // The message is read when clicked, not when constructed, so the callback gets whatever
        // item holds then.
        ChatMessageUI message = this.item.getMessage();
        this.onAction.invoke(message);
        return sj.y_2.a;
    }
}
