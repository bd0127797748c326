/*
 * Declines a ringing call whose id the caller supplies, as a coroutine lambda with two variants.
 * Both variants silence ringtone and vibration and play a tone. They then drop foreground state,
 * clear the ringing flag and the pending call holder, emit the id on declineEvents and stop the
 * service. Variant 1 differs only by a second tone call after the first. create copies service, id
 * and variant, and invoke runs a fresh copy with no suspension.
 */
package app.call6;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import com.cyvofen.govchat.core.services.CallService;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableSharedFlow;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Unlike the decline path in CallServiceStopper, the id here is supplied by the caller rather than
 * read from the service, and it is emitted without a null check.
 */
public final class CallStopWithMessage extends SuspendLambda implements Function2<Object, Object, Object> {

    // Selects which of the bundled lambda bodies runs
    public final int variant;

    public final CallService service;

    /**
     * The id that both variants emit on the shared declineEvents flow, passed unchanged to every
     * copy.
     */
    public final String callId;

    public CallStopWithMessage(CallService service, String callId, Continuation continuation, int variant) {
        super(2, continuation);
        this.variant = variant;
        this.service = service;
        this.callId = callId;
    }

    /**
     * Only variant 0 is kept as is; any other number becomes 1. The scope argument is not stored.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        switch (this.variant) {
            case 0:
                String callId0 = this.callId;
                CallStopWithMessage callStopWithMessage0 = new CallStopWithMessage(this.service, callId0, continuation, 0);
                return callStopWithMessage0;

            default:
                String callId1 = this.callId;
                CallStopWithMessage callStopWithMessage1 = new CallStopWithMessage(this.service, callId1, continuation, 1);
                return callStopWithMessage1;
        }
    }

    /**
     * Both branches build a fresh copy and run it at once with Unit, returning Unit because
     * neither body suspends.
     */
    @Override
    public final Object invoke(Object scope, Object completion) {
        int variant = this.variant;
        CoroutineScope coroutineScope = (CoroutineScope)scope;
        Continuation continuation = (Continuation)completion;
        Object result = null;
        switch (variant) {
            case 0:
                Unit unit0 = Unit.INSTANCE;
                CallStopWithMessage callStopWithMessage0 = (CallStopWithMessage)this.create(coroutineScope, continuation);
                result = callStopWithMessage0.invokeSuspend(unit0);
                return result;

            default:
                Unit unit1 = Unit.INSTANCE;
                CallStopWithMessage callStopWithMessage1 = (CallStopWithMessage)this.create(coroutineScope, continuation);
                result = callStopWithMessage1.invokeSuspend(unit1);
                return result;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int variant = this.variant;
        Unit unit = Unit.INSTANCE;
        String callId = this.callId;
        CallService callService = this.service;
        switch (variant) {
            case 0:
                CoroutineSingletons coroutineSingletons0 = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows a failure carried by the resume value before any side effect happens.
                ResultKt.throwOnFailure(result);
                MutableSharedFlow hangupEvents0 = CallService.hangupEvents;
                callService.stopRingtone();
                callService.stopVibration();
                // The tone is played after ringtone and vibration are stopped, so it does not
                // sound over them.
                callService.playTone(300);
                callService.stopForeground(1);
                callService.isRinging = false;
                // The holder is cleared before the decline event is emitted, so anything reacting
                // to the event no longer finds a pending call there.
                PendingCallHolder.INSTANCE.clear();
                CallService.declineEvents.tryEmit(callId);
                callService.stopSelf();
                return unit;

            default:
                CoroutineSingletons coroutineSingletons1 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                MutableSharedFlow hangupEvents1 = CallService.hangupEvents;
                callService.stopRingtone();
                callService.stopVibration();
                callService.playTone(300);
                // The only difference between the two variants is this second tone call, made
                // right after the first.
                callService.playTone(100);
                callService.stopForeground(1);
                callService.isRinging = false;
                PendingCallHolder.INSTANCE.clear();
                CallService.declineEvents.tryEmit(callId);
                callService.stopSelf();
                return unit;
        }
    }
}
