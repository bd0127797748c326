/*
 * Continuation object for RtcEngine.connectSignal. On resume it stores the result, sets the top
 * bit of resultState and calls connectSignal with itself. L$0 is not written in this class.
 */
package app.webrtc4;

import app.coroutine.base.ContinuationImpl;

public final class SignalContinuation extends ContinuationImpl {
   public RtcEngine L$0;
   public Object result;
   public int resultState;
   public final RtcEngine engine;

   public SignalContinuation(RtcEngine engine, ContinuationImpl completion) {
      super(completion);
      this.engine = engine;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Only the sign bit of resultState is set; the lower bits stay unchanged.
      this.resultState |= Integer.MIN_VALUE;
      return this.engine.connectSignal(this);
   }
}
