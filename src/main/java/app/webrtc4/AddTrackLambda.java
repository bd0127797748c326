/*
 * Suspend lambda that adds a media track to a PeerConnection as a new transceiver. The track and
 * transceiver init are fixed at construction. The peer connection arrives as the first invoke
 * argument, create stores it in L$0, and invokeSuspend reads it back.
 */
package app.webrtc4;

import hk.Function2;

import kotlin.coroutines.Continuation;

import livekit.org.webrtc.MediaStreamTrack;
import livekit.org.webrtc.PeerConnection;
import livekit.org.webrtc.RtpTransceiver;

import app.calls.v_2;

import sj.Unit;

import yj.CoroutineSingletons;

import app.coroutine.base.SuspendLambda;

public final class AddTrackLambda extends SuspendLambda implements Function2 {
   public Object L$0;
   public final MediaStreamTrack track;
   public final RtpTransceiver.RtpTransceiverInit transceiverInit;

   public AddTrackLambda(MediaStreamTrack track, RtpTransceiver.RtpTransceiverInit init, Continuation completion) {
      super(2, completion);
      this.track = track;
      this.transceiverInit = init;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      AddTrackLambda lambda = new AddTrackLambda(this.track, this.transceiverInit, completion);
      lambda.L$0 = value;
      return lambda;
   }

   @Override
   public final Object invoke(Object connection, Object completion) {
      // Starts the body at once with Unit as the resumed value. The body has no suspension point,
      // so the result is whatever addTransceiver returns.
      return ((AddTrackLambda)this.create((PeerConnection)connection, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      v_2.throwOnFailure(result);
      PeerConnection connection = (PeerConnection)this.L$0;
      // Returns the RtpTransceiver produced by the library call.
      return connection.addTransceiver(this.track, this.transceiverInit);
   }
}
