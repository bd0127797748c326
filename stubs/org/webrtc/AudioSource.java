// Stand-in for org.webrtc.AudioSource (WebRTC's native media engine cannot load on the JVM).
package org.webrtc;

public class AudioSource extends MediaSource {
}
