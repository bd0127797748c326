/*
 * Captures twelve values for ChatScreenKt.ChatRoute at construction and replays that call on each
 * invoke, using the Composer from arg1. The changed constructor argument is not kept, so every
 * invoke passes the same fixed flags.
 */
package chat;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import app.call5.CallViewModel;
import app.chat3.ChatViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ChatContent implements Function2 {
    public final ChatViewModel config;
    public final CallViewModel navigator;
    public final String title;
    public final Function0 onBack;
    public final Function1 onSend;
    public final Function1 onInput;
    public final Function2 header;
    public final Function0 onLoad;
    public final Function2 footer;
    public final Function0 onRetry;
    public final Function0 onOpen;
    public final Function0 onClose;

    /**
     * Each parameter goes into its own field, and invoke passes them to ChatRoute in this same
     * order.
     */
    public ChatContent(ChatViewModel config, CallViewModel navigator, String title, Function0 onBack, Function1 onSend, Function1 onInput, Function2 header, Function0 onLoad, Function2 footer, Function0 onRetry, Function0 onOpen, Function0 onClose, int changed) {
        this.config = config;
        this.navigator = navigator;
        this.title = title;
        this.onBack = onBack;
        this.onSend = onSend;
        this.onInput = onInput;
        this.header = header;
        this.onLoad = onLoad;
        this.footer = footer;
        this.onRetry = onRetry;
        this.onOpen = onOpen;
        this.onClose = onClose;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        // arg2 is ignored, and an arg1 that is not a Composer makes this cast throw
        // ClassCastException.
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) arg1;

        int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(12582913);
        // The trailing 0 is a literal passed after the flags on every call and does not depend on
        // any field.
        ChatScreenKt.ChatRoute(
                config, navigator, title, onBack, onSend, onInput, header, onLoad, footer, onRetry, onOpen, onClose, composer, flags, 0
        );
        return Unit.INSTANCE;
    }
}
