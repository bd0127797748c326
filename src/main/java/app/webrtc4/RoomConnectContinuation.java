/*
 * Continuation object for the suspending method h of the io.livekit.android.room.a_2 it holds. On
 * resume it saves the result, sets the top bit of state and calls h with null and itself. L$1,
 * owner and timeout are not set in this class.
 */
package app.webrtc4;

import app.coroutine.base.ContinuationImpl;

public final class RoomConnectContinuation extends ContinuationImpl {
   public Object L$1;
   public io.livekit.android.room.a_2 owner;
   public Object result;
   public long timeout;
   public int state;
   public final io.livekit.android.room.a_2 room;

   public RoomConnectContinuation(io.livekit.android.room.a_2 room, ContinuationImpl completion) {
      super(completion);
      this.room = room;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.state |= Integer.MIN_VALUE;
      return this.room.h(null, this);
   }
}
