/*
 * Adds one message's string id to a shared selection set held in a MutableState. Repeating the
 * call leaves the set equal.
 */
package chat;

import com.cyvofen.govchat.core.model.ChatListItem;

import java.util.Set;

import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

public final class SelectMessageAction implements Function0 {
    public final ChatListItem.MessageItem $message;
    public final MutableState $selection$delegate;

    public SelectMessageAction(ChatListItem.MessageItem messageItem, MutableState mutableState) {
        this.$message = messageItem;
        this.$selection$delegate = mutableState;
    }

    @Override
    public final Object invoke() {
        String messageId = this.$message.getMessage().getMessageId();
        MutableState mutableState = this.$selection$delegate;
        // A new set from plus replaces the old value instead of changing it in place. Example:
        // {"a"} plus "b" gives {"a", "b"}, and {"a"} plus "a" gives {"a"}.
        mutableState.setValue(SetsKt.plus((Set) mutableState.getValue(), messageId));
        return Unit.INSTANCE;
    }
}
