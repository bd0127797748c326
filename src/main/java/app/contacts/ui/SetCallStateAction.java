/*
 * No-argument action that clears a shared state and then reports a call id to a two-argument
 * callback. The int passed at construction picks the flag: 0 sends false, and any other value
 * sends true.
 */
package app.contacts.ui;

import com.cyvofen.govchat.core.model.CallUI;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

public final class SetCallStateAction implements Function0 {
   public final int $r8$classId;
   public final Function2 callback;
   public final CallUI call;
   public final MutableState state;

   public SetCallStateAction(Function2 function2, CallUI callUI, MutableState mutableState, int i) {
      this.$r8$classId = i;
      this.callback = function2;
      this.call = callUI;
      this.state = mutableState;
   }

   @Override // hk.Function0
   public final Object invoke() {
      // Both branches set state to null before calling callback, so anything reading state inside
      // the callback already sees it cleared. The callback receives call.getId() and the Boolean
      // flag.
      switch (this.$r8$classId) {
         case 0:
            MutableState mutableState = this.state;
            mutableState.setValue(null);
            this.callback.invoke(this.call.getId(), Boolean.FALSE);
            break;
         default:
            MutableState mutableState2 = this.state;
            mutableState2.setValue(null);
            this.callback.invoke(this.call.getId(), Boolean.TRUE);
            break;
      }
      return Unit.INSTANCE;
   }
}
