/*
 * Defers one of three status or attachment composables until invoked with a composer. Kind 0 calls
 * ChatComponentsKt.ViewOnceSentMessage with a ChatMessageUI and a Modifier. Kind 1 calls
 * MessageAttachmentsKt.renderFileAttachmentRow with a ChatMessageUI and a Function0. Any other
 * kind calls ChatScreens.MessageStatusIcon with a MessageStatus and a Function0. The general
 * constructor accepts Object for both subject and extra, so the caller must pair them with the
 * right kind.
 */
package app.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.calls.ChatScreens;
import com.cyvofen.govchat.core.model.ChatMessageUI;
import com.cyvofen.govchat.core.model.MessageStatus;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MessageStatusContent implements Function2 {
    public final int kind;
    public final Object subject;
    public final long color;
    public final Object extra;
    public final int changed;

    /**
     * Always kind 1, so extra is read as the Function0 callback it receives here.
     */
    public MessageStatusContent(ChatMessageUI chatMessageUI, long j, Function0 callback, int i) {
        this.kind = 1;
        this.subject = chatMessageUI;
        this.color = j;
        this.extra = callback;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ChatMessageUI chatMessageUI = (ChatMessageUI) this.subject;
                Modifier modifier = (Modifier) this.extra;
                Composer composer = (Composer) obj;
                // Every branch sets bit 0 of the stored flags before updateChangedFlags.
                int i = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatComponentsKt.ViewOnceSentMessage(chatMessageUI, this.color, modifier, composer, i);
                break;
            case 1:
                ChatMessageUI chatMessageUI2 = (ChatMessageUI) this.subject;
                Function0 callback = (Function0) this.extra;
                Composer composer2 = (Composer) obj;
                int i2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                MessageAttachmentsKt.renderFileAttachmentRow(chatMessageUI2, this.color, callback, composer2, i2);
                break;
            default:
                // subject must be a MessageStatus here, not the ChatMessageUI that the other two
                // branches read.
                MessageStatus messageStatus = (MessageStatus) this.subject;
                Function0 callback2 = (Function0) this.extra;
                Composer composer3 = (Composer) obj;
                int i3 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatScreens.MessageStatusIcon(messageStatus, this.color, callback2, composer3, i3);
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Takes kind last, after changed; any value other than 0 and 1 selects the MessageStatusIcon
     * branch.
     */
    public MessageStatusContent(Object obj, long j, Object obj2, int i, int i2) {
        this.kind = i2;
        this.subject = obj;
        this.color = j;
        this.extra = obj2;
        this.changed = i;
    }
}
