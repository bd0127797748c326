/*
 * Builds switch lookup tables keyed by constant ordinal, and stores the StatusType table in
 * $SwitchMap$al$c7_2. In that table ordinal 1 maps to case 1 and ordinal 0 to case 2, while
 * ordinals 2 through 13 map in order to cases 3 through 14. Each of the first fourteen StatusType
 * constants therefore reaches a distinct label, and any later one keeps 0.
 */
package app.webrtc4;

import al.ModeType;
import al.ReasonCode;
import al.StatusType;

public abstract class ReasonCodeMappings {
   public static final int[] $SwitchMap$al$c7_2;

   static {
      int[] reasonMapping = new int[ReasonCode.values().length];
      try {
         reasonMapping[0] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         reasonMapping[1] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         reasonMapping[2] = 3;
      } catch (NoSuchFieldError e) {
      }
      int[] modeMapping = new int[ModeType.values().length];
      try {
         modeMapping[0] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         modeMapping[1] = 2;
      } catch (NoSuchFieldError e) {
      }
      // Example: the StatusType with ordinal 5 lands on case 6, one above its ordinal. Only
      // ordinals 0 and 1 break that pattern.
      int[] statusMapping = new int[StatusType.values().length];
      try {
         statusMapping[1] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         statusMapping[0] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         statusMapping[2] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         statusMapping[3] = 4;
      } catch (NoSuchFieldError e) {
      }
      try {
         statusMapping[4] = 5;
      } catch (NoSuchFieldError e) {
      }
      try {
         statusMapping[5] = 6;
      } catch (NoSuchFieldError e) {
      }
      try {
         statusMapping[6] = 7;
      } catch (NoSuchFieldError e) {
      }
      try {
         statusMapping[7] = 8;
      } catch (NoSuchFieldError e) {
      }
      try {
         statusMapping[8] = 9;
      } catch (NoSuchFieldError e) {
      }
      try {
         statusMapping[9] = 10;
      } catch (NoSuchFieldError e) {
      }
      try {
         statusMapping[10] = 11;
      } catch (NoSuchFieldError e) {
      }
      try {
         statusMapping[11] = 12;
      } catch (NoSuchFieldError e) {
      }
      try {
         statusMapping[12] = 13;
      } catch (NoSuchFieldError e) {
      }
      try {
         statusMapping[13] = 14;
      } catch (NoSuchFieldError e) {
      }
      // Switch statements on StatusType read this array. Adding or reordering constants shifts
      // their ordinals, so the entries must be rebuilt to keep each constant on its case.
      $SwitchMap$al$c7_2 = statusMapping;
   }
}
