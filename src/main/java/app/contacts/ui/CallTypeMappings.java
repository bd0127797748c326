/*
 * Lookup table for switch statements over CallTypeUI, indexed by constant ordinal: OUTGOING gives
 * case 1, INCOMING gives 2, VIDEO gives 3, and any other constant keeps 0.
 */
package app.contacts.ui;

import com.cyvofen.govchat.core.model.CallTypeUI;

public abstract class CallTypeMappings {
   public static final int[] $SwitchMap$com$cyvofen$govchat$core$model$CallTypeUI;

   static {
      int[] mapping = new int[CallTypeUI.values().length];
      // A NoSuchFieldError for a constant missing at runtime is caught, which leaves that slot at
      // 0.
      try {
         mapping[CallTypeUI.OUTGOING.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[CallTypeUI.INCOMING.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[CallTypeUI.VIDEO.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      $SwitchMap$com$cyvofen$govchat$core$model$CallTypeUI = mapping;
   }
}
