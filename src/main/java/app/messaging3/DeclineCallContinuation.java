package app.messaging3;

import app.coroutine.base.c_2;

import yj.a_2;
import sj.l_2;

public final class DeclineCallContinuation extends c_2 {

    public int label;

    public Object result;
    public final AdhocCallRepo callRepo;

    public DeclineCallContinuation(AdhocCallRepo adhocCallRepo, c_2 suspendContinuation) {
        super(suspendContinuation);
        this.callRepo = adhocCallRepo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2 = obj;
        this.result = obj2;
        this.label |= Integer.MIN_VALUE;
        Object declineCall = this.callRepo.declineCall(null, this);
        // A suspended marker is passed back untouched; only a finished result is wrapped in l_2
        // before returning.
        if (declineCall == a_2.COROUTINE_SUSPENDED) {
            return declineCall;
        }
        return new l_2(declineCall);
    }
}
