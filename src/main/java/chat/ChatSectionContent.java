package chat;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

/**
 * Passes title, icon, color and onClick through to ChatScreenKt.ActionLabel.
 */
public final class ChatSectionContent implements Function2 {
    public final String title;
    public final n3.f_2 icon;
    public final long color;
    public final Function0 onClick;

    public ChatSectionContent(String title, n3.f_2 icon, long color, Function0 onClick, int changed) {
        this.title = title;
        this.icon = icon;
        this.color = color;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The changed argument is not read; m2.s_2.C(1) is always passed instead.
        int changedFlags = m2.s_2.C(1);
        ChatScreenKt.ActionLabel(this.title, this.icon, this.color, this.onClick, (m2.r_2) composer, changedFlags);
        return Unit.INSTANCE;
    }
}
