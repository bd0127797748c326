// Stand-in for org.webrtc.MediaConstraints (WebRTC's native media engine cannot load on the JVM).
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaConstraints {
    /**
     * Unlike the library's pair, this one has no equals, hashCode or toString.
     */
    public static class KeyValuePair {
        private final String key;
        private final String value;

        public KeyValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public final List<KeyValuePair> mandatory = new ArrayList<>();
    public final List<KeyValuePair> optional = new ArrayList<>();
}
