/*
 * Continuation for AdhocCallRepo.joinCall. invokeSuspend stores the resume value, flags the label
 * and re-enters joinCall with this object; a finished result is returned through
 * ResultBoxing.boxResult.
 */
package app.messaging3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class JoinCallContinuation extends ContinuationImpl {

    public int label;

    public Object result;
    public final AdhocCallRepo callRepo;

    public JoinCallContinuation(AdhocCallRepo adhocCallRepo, ContinuationImpl suspendContinuation) {
        super(suspendContinuation);
        this.callRepo = adhocCallRepo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2 = obj;
        this.result = obj2;
        this.label |= Integer.MIN_VALUE;
        Object joinCall = this.callRepo.joinCall(null, this);
        // The suspension marker must pass through unboxed so the caller suspends too.
        if (joinCall == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return joinCall;
        }
        return ResultBoxing.boxResult(joinCall);
    }
}
