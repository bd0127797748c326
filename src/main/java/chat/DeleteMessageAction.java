/*
 * Callback that takes the message it was built with, passes that message's id to markMessageRead
 * on the view model, and then clears the selected-message state to null. Both kind branches run
 * the same steps, so kind does not change the outcome.
 */
package chat;

import app.chat3.ChatViewModel;
import com.cyvofen.govchat.core.model.ChatMessageUI;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import androidx.compose.runtime.MutableState;

public final class DeleteMessageAction implements Function0 {
    public final MutableState selectedMessageState;
    public final int kind;
    public final ChatViewModel repository;
    public final ChatMessageUI message;

    public DeleteMessageAction(ChatViewModel chatViewModel, ChatMessageUI chatMessageUI, MutableState mutableState, int i) {
        this.kind = i;
        this.repository = chatViewModel;
        this.message = chatMessageUI;
        this.selectedMessageState = mutableState;
    }

    @Override // functions.Callback0
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                // The id is read when the callback runs, not when it is built.
                String messageId = this.message.getMessageId();
                this.repository.markMessageRead(messageId);
                // The selection is cleared only after markMessageRead returns; if that call
                // throws, the selection stays set.
                this.selectedMessageState.setValue(null);
                break;
            }
            default: {
                String messageId = this.message.getMessageId();
                this.repository.markMessageRead(messageId);
                this.selectedMessageState.setValue(null);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
