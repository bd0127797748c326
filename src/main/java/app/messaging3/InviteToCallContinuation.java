/*
 * Continuation for AdhocCallRepo.inviteToCall. invokeSuspend stores the resume value, flags the
 * label and re-enters inviteToCall with this object; when that call finishes without suspending,
 * its value is returned through ResultBoxing.boxResult.
 */
package app.messaging3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class InviteToCallContinuation extends ContinuationImpl {

    public int label;

    public Object result;
    public final AdhocCallRepo callRepo;

    public InviteToCallContinuation(AdhocCallRepo adhocCallRepo, ContinuationImpl suspendContinuation) {
        super(suspendContinuation);
        this.callRepo = adhocCallRepo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2 = obj;
        this.result = obj2;
        this.label |= Integer.MIN_VALUE;
        Object inviteToCall = this.callRepo.inviteToCall(null, null, this);
        // The suspension marker must pass through unboxed so the caller suspends too.
        if (inviteToCall == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return inviteToCall;
        }
        return ResultBoxing.boxResult(inviteToCall);
    }
}
