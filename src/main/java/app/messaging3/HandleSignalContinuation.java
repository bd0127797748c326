package app.messaging3;

import app.coroutine.base.c_2;

public final class HandleSignalContinuation extends c_2 {

    public int label;

    public AdhocCallRepo savedRepo;
    public final AdhocCallRepo callRepo;
    public Object result;

    public HandleSignalContinuation(AdhocCallRepo adhocCallRepo, c_2 suspendContinuation) {
        super(suspendContinuation);
        this.callRepo = adhocCallRepo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells handleSignal this is a resume, so it reuses this frame and its saved
        // fields.
        this.label |= Integer.MIN_VALUE;
        return this.callRepo.handleSignal(null, this);
    }
}
