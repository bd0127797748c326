/*
 * Re-invokes ChatScreenKt.ActionLabel with the title, icon, color and onClick captured at
 * construction, recomputing its changed flags on every call.
 */
package chat;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ChatSectionContent implements Function2 {
    public final String title;
    public final ImageVector icon;
    public final long color;
    public final Function0 onClick;

    /**
     * The trailing int is accepted but not stored, so it has no effect on later calls.
     */
    public ChatSectionContent(String title, ImageVector icon, long color, Function0 onClick, int changed) {
        this.title = title;
        this.icon = icon;
        this.color = color;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The changed argument is not read; updateChangedFlags(1) is always passed instead.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        ChatScreenKt.ActionLabel(this.title, this.icon, this.color, this.onClick, (Composer) composer, changedFlags, 0);
        return Unit.INSTANCE;
    }
}
