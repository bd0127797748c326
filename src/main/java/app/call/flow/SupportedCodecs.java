/*
 * Shared, fixed list of the codec names "vp8" and "h264", built once when the class initialises.
 */
package app.call.flow;

import java.util.List;

import collections.CollectionsKt;
import track.VideoCodec;
import track.VideoCodecCompanion;

public abstract class SupportedCodecs {
    public static final List codecs;

    static {
        // Loads VideoCodec before the list is built.
        VideoCodecCompanion companion = VideoCodec.Companion;
        VideoCodecCompanion companion2 = VideoCodec.Companion;
        // Built from literals, so it stays the same whatever VideoCodec defines.
        codecs = CollectionsKt.listOf(new String[]{"vp8", "h264"});
    }
}
