/*
 * Stores a local and a remote video track with two booleans. When invoked with a Composer, it
 * passes them unchanged to CallScreenKt.VideoPane.
 */
package app.call2;

import org.webrtc.VideoTrack;

public final class VideoTrackPairLambda implements kotlin.jvm.functions.Function2 {
    public final boolean enabled;
    public final VideoTrack localTrack;
    public final boolean mirrored;
    public final VideoTrack remoteTrack;

    /**
     * The trailing int parameter is not stored in any field.
     */
    public VideoTrackPairLambda(VideoTrack videoTrack, VideoTrack videoTrack2, boolean z, boolean z2, int i) {
        this.localTrack = videoTrack;
        this.remoteTrack = videoTrack2;
        this.mirrored = z;
        this.enabled = z2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).getClass();
        // The change flags are always the constant 1 through updateChangedFlags, not a value
        // captured at construction.
        CallScreenKt.VideoPane(this.localTrack, this.remoteTrack, this.mirrored, this.enabled, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
        return kotlin.Unit.INSTANCE;
    }
}
