/*
 * Starts playback of the stored url through AudioPlayer.INSTANCE when invoked, passing the context
 * and title along.
 */
package app.chat2;

import android.content.Context;
import audio2.AudioPlayer;

public final class OpenUrlAction implements kotlin.jvm.functions.Function0 {
    public final String url;
    public final boolean isActive;
    public final boolean isLoading;
    public final Context context;
    public final String title;

    public OpenUrlAction(String str, boolean z, boolean z2, Context context, String str2) {
        this.url = str;
        this.isActive = z;
        this.isLoading = z2;
        this.context = context;
        this.title = str2;
    }

    @Override
    public final Object invoke() {
        String str = this.url;
        // Nothing happens when url is null or when isActive or isLoading is true; all three checks
        // must pass before play is called.
        if (str != null && !this.isActive && !this.isLoading) {
            AudioPlayer.INSTANCE.play(this.context, str, this.title);
        }
        return kotlin.Unit.INSTANCE;
    }
}
