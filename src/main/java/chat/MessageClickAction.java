/*
 * Zero-argument click callback that hands the ChatMessageUI inside its captured MessageItem to
 * onAction, reading getMessage() at click time rather than at construction, and then returns Unit.
 */
package chat;

import com.cyvofen.govchat.core.model.ChatListItem;
import com.cyvofen.govchat.core.model.ChatMessageUI;

public final class MessageClickAction implements kotlin.jvm.functions.Function0 {
    public final kotlin.jvm.functions.Function1 onAction;
    public final ChatListItem.MessageItem item;

    public MessageClickAction(kotlin.jvm.functions.Function1 onAction, ChatListItem.MessageItem item) {
        this.onAction = onAction;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        ChatMessageUI message = this.item.getMessage();
        this.onAction.invoke(message);
        return kotlin.Unit.INSTANCE;
    }
}
