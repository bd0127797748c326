/*
 * Stores what one of three message composables needs and calls it when invoked with a composer.
 * Kind 0 calls ChatComponentsKt.MediaMessage, kind 1 calls ChatComponentsKt.MessageContent, and
 * any other kind calls StringComposablesKt.MentionText. All three receive the same color,
 * isOutgoing flag and flags value; only subject and extra change meaning with kind. A mismatch
 * shows up as a ClassCastException inside invoke, not at construction.
 */
package app.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import com.cyvofen.govchat.core.model.ChatMessageUI;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Kinds 0 and 1 expect a ChatMessageUI subject and a Function0 callback in extra. Every other kind
 * expects a String subject and a Modifier.
 */
public final class MessageBubbleContent implements Function2 {
    public final int kind;
    public final Object subject;
    public final long color;
    public final boolean isOutgoing;
    public final Object extra;
    public final int changed;

    /**
     * The flags come before kind in the argument list: i is changed and i2 is kind. Example: new
     * MessageBubbleContent(text, color, true, modifier, 0, 2) reaches the MentionText branch.
     */
    public MessageBubbleContent(Object obj, long j, boolean z, Object obj2, int i, int i2) {
        this.kind = i2;
        this.subject = obj;
        this.color = j;
        this.isOutgoing = z;
        this.extra = obj2;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ChatMessageUI chatMessageUI = (ChatMessageUI) this.subject;
                Function0 callback = (Function0) this.extra;
                Composer composer = (Composer) obj;
                // changed | 1 sets bit 0 before updateChangedFlags; every branch does the same.
                int i = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatComponentsKt.MediaMessage(chatMessageUI, this.color, this.isOutgoing, callback, composer, i);
                break;
            case 1:
                ChatMessageUI chatMessageUI2 = (ChatMessageUI) this.subject;
                Function0 callback2 = (Function0) this.extra;
                Composer composer2 = (Composer) obj;
                int i2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatComponentsKt.MessageContent(chatMessageUI2, this.color, this.isOutgoing, callback2, composer2, i2);
                break;
            default:
                String str = (String) this.subject;
                Modifier modifier = (Modifier) this.extra;
                Composer composer3 = (Composer) obj;
                int i3 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                StringComposablesKt.MentionText(str, this.color, this.isOutgoing, modifier, composer3, i3);
                break;
        }
        return Unit.INSTANCE;
    }
}
