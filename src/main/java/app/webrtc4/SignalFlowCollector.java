/*
 * Flow collector for RtcRoom signalling, with two modes chosen by the int given at construction.
 * Mode 0 takes a Pair of a WebSocket and a SignalResponse and passes both to onSignalResponse. Any
 * other mode takes a SignalRequest and passes it to onSignalRequest.
 */
package app.webrtc4;

import kotlin.Pair;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import livekit.LivekitRtc$SignalRequest;
import livekit.LivekitRtc$SignalResponse;

import okhttp3.WebSocket;

import sj.Unit;

public final class SignalFlowCollector implements FlowCollector {
   public final RtcRoom $this_collect;
   public final int $r8$classId;

   public SignalFlowCollector(RtcRoom room, int classId) {
      this.$r8$classId = classId;
      this.$this_collect = room;
   }

   @Override
   public final Object emit(Object value, Continuation continuation) {
      switch (this.$r8$classId) {
         case 0:
            Pair pair = (Pair)value;
            WebSocket socket = (WebSocket)pair.first;
            LivekitRtc$SignalResponse response = (LivekitRtc$SignalResponse)pair.second;
            RtcRoom room = this.$this_collect;
            // Clears responseFlow's replay cache before handing the response on. The value must be
            // a Pair whose parts have the types above, or the casts throw.
            room.responseFlow.resetReplayCache();
            room.onSignalResponse(socket, response);
            return Unit.INSTANCE;
         default:
            LivekitRtc$SignalRequest request = (LivekitRtc$SignalRequest)value;
            RtcRoom target = this.$this_collect;
            // Requests follow the same order: requestFlow's replay cache is cleared first, then
            // the request is handled.
            target.requestFlow.resetReplayCache();
            target.onSignalRequest(request);
            return Unit.INSTANCE;
      }
   }
}
