package app.messaging3;

import app.coroutine.base.c_2;

import yj.a_2;
import sj.l_2;

public final class InitiateCallContinuation extends c_2 {

    public int label;

    public Object result;
    public final AdhocCallRepo callRepo;

    public InitiateCallContinuation(AdhocCallRepo adhocCallRepo, c_2 suspendContinuation) {
        super(suspendContinuation);
        this.callRepo = adhocCallRepo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2 = obj;
        this.result = obj2;
        // The sign bit marks a resume, so initiateCall reuses this frame.
        this.label |= Integer.MIN_VALUE;
        Object initiateCall = this.callRepo.initiateCall(null, null, false, this);
        // A suspension passes through unchanged; a completed value is wrapped in l_2.
        if (initiateCall == a_2.COROUTINE_SUSPENDED) {
            return initiateCall;
        }
        return new l_2(initiateCall);
    }
}
