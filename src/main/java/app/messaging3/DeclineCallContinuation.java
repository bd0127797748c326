/*
 * Continuation for AdhocCallRepo.declineCall. On resume it records the value, flags the label and
 * re-enters declineCall with this object; unless the call suspends again, the result goes through
 * ResultBoxing.boxResult.
 */
package app.messaging3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class DeclineCallContinuation extends ContinuationImpl {

    public int label;

    public Object result;
    public final AdhocCallRepo callRepo;

    public DeclineCallContinuation(AdhocCallRepo adhocCallRepo, ContinuationImpl suspendContinuation) {
        super(suspendContinuation);
        this.callRepo = adhocCallRepo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2 = obj;
        this.result = obj2;
        this.label |= Integer.MIN_VALUE;
        Object declineCall = this.callRepo.declineCall(null, this);
        // The suspension marker goes back unboxed so the caller suspends as well.
        if (declineCall == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return declineCall;
        }
        return ResultBoxing.boxResult(declineCall);
    }
}
