/*
 * Flips one per-chat transfer flag in TransferFlagStore to the opposite of a boolean State.
 * Variant 0 sets the transfer lock and any other variant sets view-once.
 */
package app.chat.ui;

import app.security3.TransferFlagStore;

import java.util.concurrent.ConcurrentHashMap;

import androidx.compose.runtime.State;

import kotlin.Unit;

public final class PreferenceToggleAction implements kotlin.jvm.functions.Function0 {
    /**
     * The State argument is kept as conversationId and the string as chatId. The state must hold a
     * non-null Boolean, because invoke unboxes it.
     */
    public PreferenceToggleAction(String string, State composerState, int variant) {
        this.variant = variant;
        this.chatId = string;
        this.conversationId = composerState;
    }

    public final int variant;

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                {
                    String id = this.chatId;
                    State state = this.conversationId;
                    ConcurrentHashMap concurrentHashMap = TransferFlagStore.INSTANCE.getTransferLockFlows();
                    // The new value is the negation of what the state shows now. If it holds true,
                    // false is stored for this chat id, and the reverse.
                    TransferFlagStore.INSTANCE.setTransferLock(id, !(Boolean) state.getValue());
                    return Unit.INSTANCE;
                }
            default:
                {
                    String id = this.chatId;
                    State state = this.conversationId;
                    ConcurrentHashMap concurrentHashMap = TransferFlagStore.INSTANCE.getTransferLockFlows();
                    TransferFlagStore.INSTANCE.setViewOnce(id, !(Boolean) state.getValue());
                    return Unit.INSTANCE;
                }
        }
    }

    public final String chatId;
    public final State conversationId;
}
