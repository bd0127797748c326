/*
 * Continuation object for RtcRoom.collectSignals. On resume it saves the result, sets the top bit
 * of state and calls collectSignals with four nulls and itself.
 */
package app.webrtc4;

import app.coroutine.base.ContinuationImpl;

public final class RoomSignalContinuation extends ContinuationImpl {
   public Object result;
   public int state;
   public final RtcRoom room;

   public RoomSignalContinuation(RtcRoom room, ContinuationImpl completion) {
      super(completion);
      this.room = room;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // ORing Integer.MIN_VALUE keeps the lower bits of state.
      this.state |= Integer.MIN_VALUE;
      return this.room.collectSignals(null, null, null, null, this);
   }
}
