/*
 * Captures every argument of one CallScreenKt.CallControls call so that the same call can be
 * repeated later with a different Composer. The constructor fills one field per argument. invoke
 * passes the stored values back in the same positions, adjusts the first change-flag word, and
 * returns Unit. No field is ever reassigned, so each invoke renders with exactly the values given
 * at construction.
 */
package app.call2;

import org.webrtc.VideoTrack;

public final class CallScreenLambda implements kotlin.jvm.functions.Function2 {
    public final boolean cameraEnabled;
    public final String callLabel;
    public final String callerName;
    public final boolean frontCamera;
    public final VideoTrack localTrack;
    public final boolean micEnabled;
    public final kotlin.jvm.functions.Function0 onBack;
    public final kotlin.jvm.functions.Function0 onFlip;
    public final kotlin.jvm.functions.Function0 onHangUp;
    public final kotlin.jvm.functions.Function0 onShare;
    public final kotlin.jvm.functions.Function0 onSwitchCamera;
    public final kotlin.jvm.functions.Function0 onToggleCamera;
    public final kotlin.jvm.functions.Function0 onToggleMic;
    public final String roomId;
    public final boolean screenSharing;
    public final boolean showControls;
    public final boolean speakerOn;
    public final String statusText;
    public final VideoTrack remoteTrack;
    /**
     * First change-flag word from the original call. invoke ORs in bit 0 before
     * updateChangedFlags, so for example 0b110 is passed on as 0b111.
     */
    public final int dirty;
    /**
     * Second change-flag word. It goes through updateChangedFlags without the extra bit, because
     * only the first word gets it.
     */
    public final int dirty1;
    /**
     * Passed on unchanged as the last int argument, without updateChangedFlags.
     */
    public final int changed;

    /**
     * Parameter order differs from field declaration order. The three strings and two tracks come
     * first, then six booleans, seven callbacks and statusText, and each maps to exactly one
     * field.
     */
    public CallScreenLambda(String str, String str2, String str3, VideoTrack videoTrack, VideoTrack videoTrack2, boolean z, boolean z2, boolean z3, boolean z4, boolean z5, boolean z6, kotlin.jvm.functions.Function0 callback0, kotlin.jvm.functions.Function0 callback02, kotlin.jvm.functions.Function0 callback03, kotlin.jvm.functions.Function0 callback04, kotlin.jvm.functions.Function0 callback05, kotlin.jvm.functions.Function0 callback06, kotlin.jvm.functions.Function0 callback07, String str4, int i, int i2, int i3) {
        this.callerName = str;
        this.roomId = str2;
        this.callLabel = str3;
        this.localTrack = videoTrack;
        this.remoteTrack = videoTrack2;
        this.micEnabled = z;
        this.cameraEnabled = z2;
        this.speakerOn = z3;
        this.frontCamera = z4;
        this.screenSharing = z5;
        this.showControls = z6;
        this.onHangUp = callback0;
        this.onToggleMic = callback02;
        this.onToggleCamera = callback03;
        this.onSwitchCamera = callback04;
        this.onShare = callback05;
        this.onFlip = callback06;
        this.onBack = callback07;
        this.statusText = str4;
        this.dirty = i;
        this.dirty1 = i2;
        this.changed = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Composer and the second an Integer. The Integer's value is
        // never used; the cast on the next line only checks its type.
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).getClass();
        // Arguments are positional and must follow CallControls' parameter order exactly. Swapping
        // two booleans or two callbacks would still compile but would route them to the wrong
        // controls.
        CallScreenKt.CallControls(this.callerName, this.roomId, this.callLabel, this.localTrack, this.remoteTrack, this.micEnabled, this.cameraEnabled, this.speakerOn, this.frontCamera, this.screenSharing, this.showControls, this.onHangUp, this.onToggleMic, this.onToggleCamera, this.onSwitchCamera, this.onShare, this.onFlip, this.onBack, this.statusText, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.dirty | 1), androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.dirty1), this.changed);
        return kotlin.Unit.INSTANCE;
    }
}
