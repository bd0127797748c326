/*
 * Switch lookup table stored in $SwitchMap$yi$y0_2, keyed by StatusType ordinal. Ordinals 9, 10
 * and 11 map to cases 1, 2 and 3, and every other StatusType constant keeps 0, so it reaches no
 * case.
 */
package app.webrtc4;

import al.StatusType;

public abstract class RtcStateMappings {
   public static final int[] $SwitchMap$yi$y0_2;

   static {
      int[] stateMapping = new int[RtcState.values().length];
      try {
         RtcState[] values = RtcState.$VALUES;
         stateMapping[0] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         RtcState[] values = RtcState.$VALUES;
         stateMapping[1] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         RtcState[] values = RtcState.$VALUES;
         stateMapping[2] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         RtcState[] values = RtcState.$VALUES;
         stateMapping[3] = 4;
      } catch (NoSuchFieldError e) {
      }
      try {
         RtcState[] values = RtcState.$VALUES;
         stateMapping[4] = 5;
      } catch (NoSuchFieldError e) {
      }
      // Example: the StatusType with ordinal 10 becomes case 2. Moving that constant to another
      // position changes which case runs unless this table is rebuilt.
      int[] statusMapping = new int[StatusType.values().length];
      try {
         statusMapping[9] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         statusMapping[10] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         statusMapping[11] = 3;
      } catch (NoSuchFieldError e) {
      }
      $SwitchMap$yi$y0_2 = statusMapping;
   }
}
