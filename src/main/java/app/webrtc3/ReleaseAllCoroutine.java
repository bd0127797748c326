/*
 * Coroutine body that detaches the track, ICE candidate and ICE state callbacks from every
 * StreamPeerConnection in a list and then disposes each one. invoke builds a fresh copy through
 * create, carrying the list and the scope value, and runs invokeSuspend on it. The body never
 * suspends, so it finishes inside that call and returns Unit.
 */
package app.webrtc3;

import kotlin.ResultKt;

import java.util.List;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import app.webrtc2.StreamPeerConnection;

public final class ReleaseAllCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final List $sessions;
   public Object scope;
   public final int kind;

   public ReleaseAllCoroutine(List sessions, Continuation completion, int kind) {
      super(2, completion);
      this.kind = kind;
      this.$sessions = sessions;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // A nonzero kind is copied as 1. In this class kind does not change what invokeSuspend does.
      ReleaseAllCoroutine coroutine = new ReleaseAllCoroutine(this.$sessions, completion, this.kind == 0 ? 0 : 1);
      coroutine.scope = value;
      return coroutine;
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      return ((ReleaseAllCoroutine) this.create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Each session is released on its own; a failure does not stop the others
      for (StreamPeerConnection session : (List<StreamPeerConnection>) this.$sessions) {
         try {
            // Callbacks are cleared before dispose(). A throw at any step skips the remaining
            // steps for that session, including dispose(), and the loop goes on to the next one.
            session.setOnTrack(null);
            session.setOnIceCandidate(null);
            session.setOnIceStateChange(null);
            session.dispose();
         } catch (Throwable e) {
            // The throwable is only wrapped, and the result is dropped, so nothing leaves the
            // loop.
            ResultKt.createFailure(e);
         }
      }
      return Unit.INSTANCE;
   }
}
