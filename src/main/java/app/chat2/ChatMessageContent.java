/*
 * Stores the arguments for one of three chat composables and calls it when invoked with a
 * composer. Kind 0 calls ChatComponentsKt.ViewOnceMessage and kind 1 calls
 * MessageAttachmentsKt.renderFileAttachment; both take a ChatMessageUI subject and a Modifier in
 * extra. Any other kind calls ChatComposables.VoicePreviewBar with a List subject and a Function0
 * in extra. subject and extra are typed Object, so the kind must match what was stored, or the
 * casts in invoke throw ClassCastException.
 */
package app.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import com.cyvofen.govchat.core.model.ChatMessageUI;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ChatMessageContent implements Function2 {
    /**
     * 0 and 1 pick their own branches; every other value reaches the default branch.
     */
    public final int kind;
    public final Object subject;
    public final long color;
    public final Function0 onClick;
    public final Object extra;
    public final int changed;

    /**
     * Takes kind from the last argument. Passing 2 here would make invoke cast the ChatMessageUI
     * to List and fail.
     */
    public ChatMessageContent(ChatMessageUI chatMessageUI, long j, Function0 callback, Modifier modifier, int i, int i2) {
        this.kind = i2;
        this.subject = chatMessageUI;
        this.color = j;
        this.onClick = callback;
        this.extra = modifier;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ChatMessageUI chatMessageUI = (ChatMessageUI) this.subject;
                Modifier modifier = (Modifier) this.extra;
                Composer composer = (Composer) obj;
                // Bit 0 of the stored flags is set before updateChangedFlags; each branch does the
                // same.
                int i = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatComponentsKt.ViewOnceMessage(chatMessageUI, this.color, this.onClick, modifier, composer, i);
                break;
            case 1:
                ChatMessageUI chatMessageUI2 = (ChatMessageUI) this.subject;
                Modifier modifier2 = (Modifier) this.extra;
                Composer composer2 = (Composer) obj;
                int i2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                MessageAttachmentsKt.renderFileAttachment(chatMessageUI2, this.color, this.onClick, modifier2, composer2, i2);
                break;
            default:
                List list = (List) this.subject;
                Function0 secondAction = (Function0) this.extra;
                Composer composer3 = (Composer) obj;
                int i3 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // The color is passed first here, ahead of the list, unlike in the other two
                // branches.
                ChatComposables.VoicePreviewBar(this.color, list, this.onClick, secondAction, composer3, i3);
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Fixes kind to 2, so the default branch always matches: it casts subject to List and extra to
     * Function0.
     */
    public ChatMessageContent(long j, List list, Function0 callback, Function0 callback2, int i) {
        this.kind = 2;
        this.color = j;
        this.subject = list;
        this.onClick = callback;
        this.extra = callback2;
        this.changed = i;
    }
}
