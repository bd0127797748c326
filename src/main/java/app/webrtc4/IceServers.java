/*
 * Builds a PeerConnection.IceServer from one URL, with a list holding just that URL and empty
 * username and password strings.
 */
package app.webrtc4;

import java.util.Collections;
import java.util.List;

import livekit.org.webrtc.PeerConnection;

public final class IceServers {
   public static final PeerConnection.IceServer createIceServer(IceServers owner, String url) {
      List urls = Collections.singletonList(url);
      if (urls != null && !urls.isEmpty()) {
         // The single URL fills both the url slot and the urls list; nulls are passed for the last
         // two constructor parameters.
         PeerConnection.IceServer server = new PeerConnection.IceServer((String)urls.get(0), urls, "", "", null, null);
         return server;
      } else {
         throw new IllegalArgumentException("urls == null || urls.isEmpty(): " + urls);
      }
   }
}
