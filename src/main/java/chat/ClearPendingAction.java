/*
 * Clears a selection state and, when a pending String is held, reports it through
 * handler.markMessageRead before clearing it as well.
 */
package chat;
import kotlin.Unit;

import app.chat3.ChatViewModel;

import kotlin.jvm.functions.Function0;

import androidx.compose.runtime.MutableState;

public final class ClearPendingAction implements Function0 {
    public final int kind;
    public final MutableState selected;
    public final MutableState pendingText;
    public final ChatViewModel handler;

    public ClearPendingAction(int kind, MutableState selected, MutableState pendingText, ChatViewModel handler) {
        this.kind = kind;

        this.selected = selected;
        this.pendingText = pendingText;
        this.handler = handler;
    }

    @Override
    public final Object invoke() {
        // All three branches run the same steps, so kind does not change the behaviour and any int
        // value is accepted.
        switch (kind) {
            case 0: {
                // selected is cleared first and unconditionally, even when nothing is pending.
                this.selected.setValue(null);
                // The state must hold a String or null, because any other type makes this cast
                // throw.
                String s = (String) pendingText.getValue();
                if (s != null) {
                    handler.markMessageRead(s);
                    // This clearing happens only after markMessageRead returns, so the pending
                    // value stays if that call throws. Once it is cleared, a later invoke skips
                    // the handler.
                    this.pendingText.setValue(null);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                this.selected.setValue(null);
                String s = (String) pendingText.getValue();
                if (s != null) {
                    handler.markMessageRead(s);
                    this.pendingText.setValue(null);
                }
                return Unit.INSTANCE;
            }
            default: {
                this.selected.setValue(null);
                String s = (String) pendingText.getValue();
                if (s != null) {
                    handler.markMessageRead(s);
                    this.pendingText.setValue(null);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
