/*
 * Continuation object for RtcEngine.resumeEngine. On resume it stores the result, sets the top bit
 * of state and calls resumeEngine again with itself.
 */
package app.webrtc4;

import app.coroutine.base.ContinuationImpl;

public final class EngineResumeContinuation extends ContinuationImpl {
   public Object result;
   public int state;
   public final RtcEngine engine;

   public EngineResumeContinuation(RtcEngine engine, ContinuationImpl completion) {
      super(completion);
      this.engine = engine;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Only the sign bit is added; the lower bits of state stay as they were.
      this.state |= Integer.MIN_VALUE;
      return this.engine.resumeEngine(this);
   }
}
