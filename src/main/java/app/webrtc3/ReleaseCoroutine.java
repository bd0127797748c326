/*
 * Coroutine body that detaches callbacks from one StreamPeerConnection and disposes it, in one of
 * two variants chosen by kind. Kind 0 checks for null and clears the ICE state, ICE candidate and
 * track callbacks. Any other kind clears only the track and ICE state callbacks, with no null
 * check. invoke runs create and then invokeSuspend, which never suspends and returns Unit. Any
 * throwable from the steps is wrapped and discarded.
 */
package app.webrtc3;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import app.webrtc2.StreamPeerConnection;

public final class ReleaseCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final StreamPeerConnection $session;
   public Object scope;
   public final int kind;

   public ReleaseCoroutine(StreamPeerConnection session, Continuation completion, int kind) {
      super(2, completion);
      this.kind = kind;
      this.$session = session;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // Kind stays 0 or becomes 1, so the copy runs the same variant as the original.
      ReleaseCoroutine coroutine = new ReleaseCoroutine(this.$session, completion, this.kind == 0 ? 0 : 1);
      coroutine.scope = value;
      return coroutine;
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      return ((ReleaseCoroutine) this.create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      StreamPeerConnection session = this.$session;
      if (this.kind == 0) {
         // With a null session, kind 0 does nothing and returns Unit at once.
         if (session != null) {
            try {
               // Listeners are dropped first, so dispose() finds none attached.
               session.setOnIceStateChange(null);
               session.setOnIceCandidate(null);
               session.setOnTrack(null);
               session.dispose();
            } catch (Throwable e) {
               // A throw stops the remaining steps, so a failing setter leaves dispose() uncalled.
               // The wrapped failure is dropped.
               ResultKt.createFailure(e);
            }
         }
      } else {
         // Failures, including a missing session, are swallowed
         try {
            // A null session throws NullPointerException here, before any callback is touched.
            session.setOnTrack(null);
            session.setOnIceStateChange(null);
            session.dispose();
         } catch (Throwable e) {
            ResultKt.createFailure(e);
         }
      }
      return Unit.INSTANCE;
   }
}
