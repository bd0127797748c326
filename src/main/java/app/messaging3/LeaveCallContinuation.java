package app.messaging3;

import app.coroutine.base.c_2;

import yj.a_2;
import sj.l_2;

public final class LeaveCallContinuation extends c_2 {

    public int label;

    public AdhocCallRepo savedRepo;
    public final AdhocCallRepo callRepo;
    public Object result;

    public LeaveCallContinuation(AdhocCallRepo adhocCallRepo, c_2 suspendContinuation) {
        super(suspendContinuation);
        this.callRepo = adhocCallRepo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2 = obj;
        this.result = obj2;
        // The sign bit marks a resume, so leaveCall reuses this frame.
        this.label |= Integer.MIN_VALUE;
        Object leaveCall = this.callRepo.leaveCall(null, this);
        // A suspension passes through unchanged; a finished result is wrapped in l_2.
        if (leaveCall == a_2.COROUTINE_SUSPENDED) {
            return leaveCall;
        }
        return new l_2(leaveCall);
    }
}
