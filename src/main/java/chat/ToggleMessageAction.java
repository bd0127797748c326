/*
 * Flips whether one message's string id is in a shared selection set held in a MutableState, so
 * calling it twice restores the original set.
 */
package chat;

import com.cyvofen.govchat.core.model.ChatListItem;

import java.util.Set;

import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

public final class ToggleMessageAction implements Function0 {
    public final ChatListItem.MessageItem $message;
    public final MutableState $selection$delegate;

    public ToggleMessageAction(ChatListItem.MessageItem messageItem, MutableState mutableState) {
        this.$message = messageItem;
        this.$selection$delegate = mutableState;
    }

    @Override
    public final Object invoke() {
        String messageId = this.$message.getMessage().getMessageId();
        MutableState mutableState = this.$selection$delegate;
        // Membership picks minus or plus, and the resulting new set replaces the state's value.
        // Example: with {"a"}, toggling "a" leaves {} and toggling "b" leaves {"a", "b"}.
        mutableState.setValue(((Set) mutableState.getValue()).contains(messageId) ? SetsKt.minus((Set) mutableState.getValue(), messageId) : SetsKt.plus((Set) mutableState.getValue(), messageId));
        return Unit.INSTANCE;
    }
}
