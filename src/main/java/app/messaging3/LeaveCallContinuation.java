/*
 * Continuation for AdhocCallRepo.leaveCall, with one repository slot for that method.
 * invokeSuspend stores the resume value, flags the label and re-enters leaveCall with this object;
 * a finished result is returned through ResultBoxing.boxResult.
 */
package app.messaging3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class LeaveCallContinuation extends ContinuationImpl {

    public int label;

    public AdhocCallRepo savedRepo;
    public final AdhocCallRepo callRepo;
    public Object result;

    public LeaveCallContinuation(AdhocCallRepo adhocCallRepo, ContinuationImpl suspendContinuation) {
        super(suspendContinuation);
        this.callRepo = adhocCallRepo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2 = obj;
        this.result = obj2;
        this.label |= Integer.MIN_VALUE;
        Object leaveCall = this.callRepo.leaveCall(null, this);
        // The suspension marker must pass through unboxed so the caller suspends too.
        if (leaveCall == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return leaveCall;
        }
        return ResultBoxing.boxResult(leaveCall);
    }
}
