/*
 * Zero-argument click callback that passes only the message id string of its captured MessageItem
 * to onAction, looking it up through getMessage() each time it is invoked.
 */
package chat;

import com.cyvofen.govchat.core.model.ChatListItem;

public final class MessageIdClickAction implements kotlin.jvm.functions.Function0 {
    public final kotlin.jvm.functions.Function1 onAction;
    public final ChatListItem.MessageItem item;

    public MessageIdClickAction(kotlin.jvm.functions.Function1 onAction, ChatListItem.MessageItem item) {
        this.onAction = onAction;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        String messageId = this.item.getMessage().getMessageId();
        this.onAction.invoke(messageId);
        return kotlin.Unit.INSTANCE;
    }
}
