package app.messaging3;

import app.coroutine.base.c_2;

import yj.a_2;
import sj.l_2;

public final class JoinCallContinuation extends c_2 {

    public int label;

    public Object result;
    public final AdhocCallRepo callRepo;

    public JoinCallContinuation(AdhocCallRepo adhocCallRepo, c_2 suspendContinuation) {
        super(suspendContinuation);
        this.callRepo = adhocCallRepo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2 = obj;
        this.result = obj2;
        this.label |= Integer.MIN_VALUE;
        Object joinCall = this.callRepo.joinCall(null, this);
        // A suspended marker is returned unchanged; a completed joinCall value is wrapped in l_2
        // before reaching the caller.
        if (joinCall == a_2.COROUTINE_SUSPENDED) {
            return joinCall;
        }
        return new l_2(joinCall);
    }
}
