// Stand-in for org.webrtc.DataChannel (WebRTC's native media engine cannot load on the JVM).
package org.webrtc;

public class DataChannel {
    private final String label;

    public DataChannel(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }
}
