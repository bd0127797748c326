/*
 * Handles a Float position from the caller by seeking or by starting audio through
 * AudioPlayer.INSTANCE, depending on the stored flags.
 */
package app.chat2;

import android.content.Context;
import audio2.AudioPlayer;

public final class ProgressUpdateHandler implements kotlin.jvm.functions.Function1 {
    public final boolean isDisabled;
    public final boolean isActive;
    public final String url;
    public final boolean isLoading;
    public final Context context;
    public final String title;

    public ProgressUpdateHandler(boolean z, boolean z2, String str, boolean z3, Context context, String str2) {
        this.isDisabled = z;
        this.isActive = z2;
        this.url = str;
        this.isLoading = z3;
        this.context = context;
        this.title = str2;
    }

    @Override
    public final Object invoke(Object obj) {
        float floatValue = (Float) obj;
        // When isDisabled is true the value is ignored entirely; when isActive is true it only
        // seeks.
        if (!this.isDisabled) {
            if (this.isActive) {
                AudioPlayer.INSTANCE.seek(floatValue);
            } else {
                String str = this.url;
                // When not active, playback starts only for a non-null url that is not loading,
                // and then seeks. Example: with isActive false, url set, isLoading false and value
                // 0.5, play runs and then seek(0.5); with isLoading true nothing happens.
                if (str != null && !this.isLoading) {
                    AudioPlayer.INSTANCE.play(this.context, str, this.title);
                    AudioPlayer.INSTANCE.seek(floatValue);
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
