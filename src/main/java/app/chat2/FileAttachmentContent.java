/*
 * Holds the arguments for ChatScreens.SenderMessage and passes them on, together with the composer
 * given to invoke, when called as a two-argument function.
 */
package app.chat2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.calls.ChatScreens;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FileAttachmentContent implements Function2 {
    public final Modifier modifier;
    public final String primaryText;
    public final String secondaryText;
    public final long color;
    public final long secondaryColor;
    public final long tertiaryColor;
    public final Function0 onClick;

    public FileAttachmentContent(Modifier modifier, String str, String str2, long j, long j2, long j3, Function0 callback, int i) {
        this.modifier = modifier;
        this.primaryText = str;
        this.secondaryText = str2;
        this.color = j;
        this.secondaryColor = j2;
        this.tertiaryColor = j3;
        this.onClick = callback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The flags are the constant 27649 run through updateChangedFlags, and the last argument
        // is 0, so neither depends on what the constructor received.
        ChatScreens.SenderMessage(this.modifier, this.primaryText, this.secondaryText, this.color, this.secondaryColor, this.tertiaryColor, this.onClick, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(27649), 0);
        return Unit.INSTANCE;
    }
}
