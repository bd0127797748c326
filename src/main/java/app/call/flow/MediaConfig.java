/*
 * Abstract track description that subclasses fill in: name, cid, media source, encodings list,
 * simulcast flag, backup codec and WebRTC degradation preference.
 */
package app.call.flow;

import java.util.List;

import livekit.org.webrtc.RtpParameters;
import track.TrackSource;

public abstract class MediaConfig {
    public abstract BackupVideoCodec getBackupCodec();

    public abstract RtpParameters.DegradationPreference getDegradationPreference();

    public abstract String getTrackName();

    public abstract boolean isSimulcast();

    public abstract List getEncodings();

    public abstract String getCid();

    public abstract TrackSource getMediaSource();
}
