package chat;

import com.cyvofen.govchat.core.model.ChatListItem;

/**
 * A click handler that hands only the message id string to onAction.
 */
public final class MessageIdClickAction implements hk.a_2 {
    public final hk.c_2 onAction;
    public final ChatListItem.MessageItem item;

    public MessageIdClickAction(hk.c_2 onAction, ChatListItem.MessageItem item) {
        this.onAction = onAction;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        // The id is read when clicked, unlike MessageClickAction, which passes the whole message.
        String messageId = this.item.getMessage().getMessageId();
        this.onAction.invoke(messageId);
        return sj.y_2.a;
    }
}
