package chat;

/**
 * Passes title, icon, color and onClick through to ChatScreenKt.ActionLabel.
 */
public final class ChatSectionContent implements hk.e_2 {
    public final String title;
    public final n3.f_2 icon;
    public final long color;
    public final hk.a_2 onClick;

    public ChatSectionContent(String title, n3.f_2 icon, long color, hk.a_2 onClick, int changed) {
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
        return sj.y_2.a;
    }
}
