/*
 * Defines one two-argument coroutine lambda class that holds seven bodies, all acting on a single
 * CallService, and picks one by its variant number. The coroutine machinery calls create to get a
 * fresh copy tied to a continuation, and invoke does the same copy-then-run steps directly.
 * invokeSuspend then runs the chosen body to the end with no suspension point. Variant 0 only
 * shuts the service down, and variants 1 to 5 end an active call. The default variant declines a
 * ringing call, or finishes the call if nothing is ringing.
 */
package app.call6;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import com.cyvofen.govchat.core.services.CallService;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableSharedFlow;

import app.calls.AppHelpers;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Each instance is one ready-to-run body, and variant and service are the only state copied
 * between instances; no body reads or writes anything on the lambda itself after construction.
 */
public final class CallServiceStopper extends SuspendLambda implements Function2<Object, Object, Object> {

    // Selects which of the bundled lambda bodies runs
    public final int variant;

    /**
     * The service that every variant drives; create hands the same reference to each copy it
     * makes.
     */
    public final CallService service;

    /**
     * The arity 2 passed to the superclass matches the two arguments that invoke takes: the
     * coroutine scope and the completion continuation.
     */
    public CallServiceStopper(CallService service, Continuation continuation, int variant) {
        super(2, continuation);
        this.variant = variant;
        this.service = service;
    }

    /**
     * The incoming value, the scope, is dropped; only service and variant carry over. Any variant
     * outside 0 to 5 becomes 6, so a copy made from variant 9 has variant 6, and invokeSuspend
     * still sends it to its default branch.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        switch (this.variant) {
            case 0:
                CallServiceStopper stopper = new CallServiceStopper(this.service, continuation, 0);
                return stopper;

            case 1:
                CallServiceStopper stopper2 = new CallServiceStopper(this.service, continuation, 1);
                return stopper2;

            case 2:
                CallServiceStopper stopper3 = new CallServiceStopper(this.service, continuation, 2);
                return stopper3;

            case 3:
                CallServiceStopper stopper4 = new CallServiceStopper(this.service, continuation, 3);
                return stopper4;

            case 4:
                CallServiceStopper stopper5 = new CallServiceStopper(this.service, continuation, 4);
                return stopper5;

            case 5:
                CallServiceStopper stopper6 = new CallServiceStopper(this.service, continuation, 5);
                return stopper6;

            default:
                CallServiceStopper stopper7 = new CallServiceStopper(this.service, continuation, 6);
                return stopper7;
        }
    }

    /**
     * Every branch builds a new copy through create and runs it at once with Unit as its resume
     * value, so this instance's own state is never changed. The result is whatever invokeSuspend
     * returns, which is Unit for every variant.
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
                CallServiceStopper callServiceStopper0 = (CallServiceStopper)this.create(coroutineScope, continuation);
                result = callServiceStopper0.invokeSuspend(unit0);
                return result;
            case 1:
                Unit unit1 = Unit.INSTANCE;
                CallServiceStopper callServiceStopper1 = (CallServiceStopper)this.create(coroutineScope, continuation);
                result = callServiceStopper1.invokeSuspend(unit1);
                return result;
            case 2:
                Unit unit2 = Unit.INSTANCE;
                CallServiceStopper callServiceStopper2 = (CallServiceStopper)this.create(coroutineScope, continuation);
                result = callServiceStopper2.invokeSuspend(unit2);
                return result;
            case 3:
                Unit unit3 = Unit.INSTANCE;
                CallServiceStopper callServiceStopper3 = (CallServiceStopper)this.create(coroutineScope, continuation);
                result = callServiceStopper3.invokeSuspend(unit3);
                return result;
            case 4:
                Unit unit4 = Unit.INSTANCE;
                CallServiceStopper callServiceStopper4 = (CallServiceStopper)this.create(coroutineScope, continuation);
                result = callServiceStopper4.invokeSuspend(unit4);
                return result;
            case 5:
                Unit unit5 = Unit.INSTANCE;
                CallServiceStopper callServiceStopper5 = (CallServiceStopper)this.create(coroutineScope, continuation);
                result = callServiceStopper5.invokeSuspend(unit5);
                return result;
            default:
                Unit unit6 = Unit.INSTANCE;
                CallServiceStopper callServiceStopper6 = (CallServiceStopper)this.create(coroutineScope, continuation);
                result = callServiceStopper6.invokeSuspend(unit6);
        }
        return result;
    }

    /**
     * Each branch first calls throwOnFailure, which rethrows the exception if the resume value
     * carries a failure, so a body only runs after a successful resume.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        int variant = this.variant;
        Unit unit = Unit.INSTANCE;
        CallService callService = this.service;
        switch (variant) {
            case 0:
                CoroutineSingletons coroutineSingletons0 = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(result);
                // Variant 0 clears the running flag and stops the service, leaving ringtone,
                // vibration and the call state as they are.
                callService.isRunning.set(false);
                callService.stopSelf();
                return unit;
            case 1:
                CoroutineSingletons coroutineSingletons1 = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(result);
                MutableSharedFlow hangupEvents0 = CallService.hangupEvents;
                // Variant 1 ends the call without silencing ringtone or vibration first.
                callService.finishCall();
                return unit;
            case 2:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(result);
                MutableSharedFlow hangupEvents1 = CallService.hangupEvents;
                // Variants 2 to 5 run identical bodies: ringtone and vibration are stopped before
                // finishCall, so the alert is already quiet when the call ends.
                callService.stopRingtone();
                callService.stopVibration();
                callService.finishCall();
                return unit;
            case 3:
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(result);
                MutableSharedFlow hangupEvents2 = CallService.hangupEvents;
                callService.stopRingtone();
                callService.stopVibration();
                callService.finishCall();
                return unit;
            case 4:
                CoroutineSingletons coroutineSingletons4 = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(result);
                MutableSharedFlow hangupEvents3 = CallService.hangupEvents;
                callService.stopRingtone();
                callService.stopVibration();
                callService.finishCall();
                return unit;
            case 5:
                CoroutineSingletons coroutineSingletons5 = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(result);
                MutableSharedFlow hangupEvents4 = CallService.hangupEvents;
                callService.stopRingtone();
                callService.stopVibration();
                callService.finishCall();
                return unit;
            default:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(result);
                MutableSharedFlow hangupEvents = CallService.hangupEvents;
                callService.stopRingtone();
                callService.stopVibration();
                // The ringing flag chooses between declining an incoming call and ending an active
                // one; in both paths the ringtone and vibration above have already been stopped.
                if(callService.isRinging) {
                    callService.playTone(300);
                    // Foreground state is dropped and isRinging cleared before the decline is
                    // announced, so whatever reacts to the event finds the service no longer
                    // ringing.
                    callService.stopForeground(1);
                    callService.isRinging = false;
                    String callId = callService.getPendingCallId();
                    if(callId != null) {
                        // tryEmit does not suspend; if the shared flow cannot take the value right
                        // now it returns false, and that result is ignored here.
                        CallService.declineEvents.tryEmit(callId);
                    }
                    // The pending call holder is cleared even when no pending id was found, and
                    // the service stops itself only on this ringing path.
                    PendingCallHolder.INSTANCE.clear();
                    callService.stopSelf();
                }
                else {
                    // With nothing ringing, the call is ended the same way as in variants 2 to 5.
                    callService.finishCall();
                }
                return unit;
        }
    }
}
