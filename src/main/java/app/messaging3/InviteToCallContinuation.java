package app.messaging3;

import app.coroutine.base.c_2;

import yj.a_2;
import sj.l_2;

public final class InviteToCallContinuation extends c_2 {

    public int label;

    public Object result;
    public final AdhocCallRepo callRepo;

    public InviteToCallContinuation(AdhocCallRepo adhocCallRepo, c_2 suspendContinuation) {
        super(suspendContinuation);
        this.callRepo = adhocCallRepo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2 = obj;
        this.result = obj2;
        this.label |= Integer.MIN_VALUE;
        Object inviteToCall = this.callRepo.inviteToCall(null, null, this);
        // When inviteToCall suspends, the marker is returned untouched; any completed value is
        // wrapped in l_2 for the caller.
        if (inviteToCall == a_2.COROUTINE_SUSPENDED) {
            return inviteToCall;
        }
        return new l_2(inviteToCall);
    }
}
