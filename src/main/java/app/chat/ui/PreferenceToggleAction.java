package app.chat.ui;

import app.security3.TransferFlagStore;

import java.util.concurrent.ConcurrentHashMap;

import m2.v2_2;

import sj.y_2;

public final class PreferenceToggleAction implements hk.a_2 {
    /**
     * Despite its name, conversationId holds the state that is negated, not an identifier.
     */
    public PreferenceToggleAction(String string, v2_2 composerState, int variant) {
        this.variant = variant;
        this.chatId = string;
        this.conversationId = composerState;
    }

    public final int variant;

    @Override
    public final Object invoke() {
        // Variant 0 flips the transfer lock and any other variant flips view-once. Both write the
        // negation of the current value, so true stores false.
        switch (this.variant) {
            case 0:
                {
                    String id = this.chatId;
                    v2_2 state = this.conversationId;
                    ConcurrentHashMap concurrentHashMap = TransferFlagStore.transferLockFlows;
                    // The state value must be a non-null Boolean, because unboxing null throws
                    // NullPointerException.
                    TransferFlagStore.setTransferLock(id, !(Boolean) state.getValue());
                    return y_2.a;
                }
            default:
                {
                    String id = this.chatId;
                    v2_2 state = this.conversationId;
                    ConcurrentHashMap concurrentHashMap = TransferFlagStore.transferLockFlows;
                    TransferFlagStore.setViewOnce(id, !(Boolean) state.getValue());
                    return y_2.a;
                }
        }
    }

    public final String chatId;
    public final v2_2 conversationId;
}
