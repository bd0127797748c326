/*
 * Composable lambda that draws a forwarded label and a forward-forbidden notice, each gated by its
 * own flag. It draws neither when skipping applies.
 */
package app.chat2;

public final class StatusOverlay implements kotlin.jvm.functions.Function2 {
    public final boolean showTop;
    public final boolean showBottom;

    public StatusOverlay(boolean showTop, boolean showBottom) {
        this.showTop = showTop;
        this.showBottom = showBottom;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Only the showTop call sits inside this replace group. The showBottom call is emitted
            // after the group closes.
            composer.startReplaceGroup(-1347536167);
            if (this.showTop) {
                ChatComponentsKt.ForwardedLabel(0, composer);
            }
            composer.endReplaceGroup();
            if (this.showBottom) {
                ChatComponentsKt.ForwardForbiddenNotice(0, composer);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
