/*
 * Captures the arguments of one MessageBubble call so the composer can run that call again later.
 * invoke passes the stored values back into MessageBubbleKt.MessageBubble, together with the
 * composer it receives.
 */
package app.chat.ui2;

import com.cyvofen.govchat.core.model.MessageStatus;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import runtime.Composer;
import runtime.ComposeHelpers;

import kotlin.Unit;

public final class MessageBubbleContent implements Function2 {
    public final String text;
    public final Long replyId;
    public final MessageStatus status;
    public final Function0 onClick;
    public final long timestamp;
    /**
     * The change flags recorded when the bubble was first composed; invoke derives the flags for
     * the repeat call from them.
     */
    public final int changed;

    public MessageBubbleContent(String text, Long replyId, MessageStatus status, Function0 onClick, long timestamp, int changed) {
        this.text = text;
        this.replyId = replyId;
        this.status = status;
        this.onClick = onClick;
        this.timestamp = timestamp;
        this.changed = changed;
    }

    // Recomposes the bubble with the captured arguments
    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer)composerObject;
        // The low bit is set on the stored flags before updateChangedFlags turns them into the
        // value passed on. The second argument of invoke is ignored; only the captured value
        // counts.
        int flags = ComposeHelpers.updateChangedFlags(this.changed | 1);
        MessageBubbleKt.MessageBubble(this.text, this.replyId, this.status, this.onClick, this.timestamp, composer, flags);
        return Unit.INSTANCE;
    }
}
