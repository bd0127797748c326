/*
 * Lookup table for switch statements over EventType. The array is sized to the number of EventType
 * constants and maps ordinals 0 through 25 to case labels 1 through 26, in an order that does not
 * follow the ordinals.
 */
package app.webrtc4;

import al.EventType;

public abstract class EventTypeMappings {
   public static final int[] $SwitchMap$al$tc_2;

   static {
      int[] mapping = new int[EventType.values().length];
      // Each store catches NoSuchFieldError. Any slot that is not written keeps 0, which matches
      // no case label.
      try {
         mapping[1] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[2] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[3] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[4] = 4;
      } catch (NoSuchFieldError e) {
      }
      // Order example: ordinal 21 gets case 5 and ordinal 0 gets case 8. Inserting or reordering
      // EventType constants therefore changes which case each event reaches unless this table is
      // rebuilt to match.
      try {
         mapping[21] = 5;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[5] = 6;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[8] = 7;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[0] = 8;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[6] = 9;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[7] = 10;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[9] = 11;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[10] = 12;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[11] = 13;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[12] = 14;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[13] = 15;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[14] = 16;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[15] = 17;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[16] = 18;
      } catch (NoSuchFieldError e) {
      }
      // Ordinals 17 and 18 are swapped: 18 gets case 19 and 17 gets case 20.
      try {
         mapping[18] = 19;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[17] = 20;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[19] = 21;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[20] = 22;
      } catch (NoSuchFieldError e) {
      }
      // The last four go out of order too: 25 gets case 23, and 22, 23 and 24 get cases 24, 25 and
      // 26.
      try {
         mapping[25] = 23;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[22] = 24;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[23] = 25;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[24] = 26;
      } catch (NoSuchFieldError e) {
      }
      $SwitchMap$al$tc_2 = mapping;
   }
}
