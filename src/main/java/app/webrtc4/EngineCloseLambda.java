/*
 * Suspend lambda that closes the peer connection of an RtcEngine. The coroutine scope argument is
 * not read. create builds a new instance holding the same engine, and invokeSuspend calls
 * engine.connection.close() without suspending and returns its result.
 */
package app.webrtc4;

import hk.Function2;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import app.calls.v_2;

import sj.Unit;

import yj.CoroutineSingletons;

import app.coroutine.base.SuspendLambda;

public final class EngineCloseLambda extends SuspendLambda implements Function2 {
   public final RtcEngine engine;

   public EngineCloseLambda(RtcEngine engine, Continuation completion) {
      super(2, completion);
      this.engine = engine;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new EngineCloseLambda(this.engine, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((EngineCloseLambda)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      v_2.throwOnFailure(result);
      // connection is read from the engine when the lambda runs, not when it is created.
      return this.engine.connection.close();
   }
}
