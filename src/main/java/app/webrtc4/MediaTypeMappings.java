/*
 * Switch lookup table for MediaStreamTrack.MediaType: ordinal 0 maps to case 1 and ordinal 1 to
 * case 2, and any further constant keeps 0.
 */
package app.webrtc4;

import livekit.org.webrtc.MediaStreamTrack;

public abstract class MediaTypeMappings {
   public static final int[] $SwitchMap$livekit$org$webrtc$MediaStreamTrack$MediaType;

   static {
      int[] mapping = new int[MediaStreamTrack.MediaType.values().length];
      try {
         mapping[0] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[1] = 2;
      } catch (NoSuchFieldError e) {
      }
      $SwitchMap$livekit$org$webrtc$MediaStreamTrack$MediaType = mapping;
   }
}
