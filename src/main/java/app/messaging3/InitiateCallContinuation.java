/*
 * Continuation for AdhocCallRepo.initiateCall. invokeSuspend stores the resume value, flags the
 * label and re-enters initiateCall with this object; when that call finishes without suspending,
 * its value is returned through ResultBoxing.boxResult.
 */
package app.messaging3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class InitiateCallContinuation extends ContinuationImpl {

    public int label;

    public Object result;
    public final AdhocCallRepo callRepo;

    public InitiateCallContinuation(AdhocCallRepo adhocCallRepo, ContinuationImpl suspendContinuation) {
        super(suspendContinuation);
        this.callRepo = adhocCallRepo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2 = obj;
        this.result = obj2;
        this.label |= Integer.MIN_VALUE;
        Object initiateCall = this.callRepo.initiateCall(null, null, false, this);
        // The suspension marker must pass through unboxed so the caller suspends too.
        if (initiateCall == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return initiateCall;
        }
        return ResultBoxing.boxResult(initiateCall);
    }
}
