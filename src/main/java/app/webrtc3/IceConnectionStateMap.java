/*
 * Maps each PeerConnection.IceConnectionState ordinal to a case number: CHECKING is 1, CONNECTED
 * 2, FAILED 3 and DISCONNECTED 4, and every other state stays 0. This lets a switch branch on
 * these numbers rather than on ordinals.
 */
package app.webrtc3;

import org.webrtc.PeerConnection;

public abstract class IceConnectionStateMap {
    public static final int[] $SwitchMap$org$webrtc$PeerConnection$IceConnectionState;

    static {
        // The array is sized from values().length, so every ordinal of the running enum is a valid
        // index.
        int[] map = new int[PeerConnection.IceConnectionState.values().length];
        // Each assignment sits in its own try. If a constant is missing from the enum at runtime,
        // the lookup throws NoSuchFieldError and only that slot stays 0.
        try {
            map[PeerConnection.IceConnectionState.CHECKING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[PeerConnection.IceConnectionState.CONNECTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[PeerConnection.IceConnectionState.FAILED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[PeerConnection.IceConnectionState.DISCONNECTED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$org$webrtc$PeerConnection$IceConnectionState = map;
    }
}
