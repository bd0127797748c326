package app.messaging3;

import app.coroutine.base.c_2;

public final class LoadSessionContinuation extends c_2 {

    public int label;

    public String savedId;
    public final SyncRepository repository;
    public Object result;

    public LoadSessionContinuation(SyncRepository syncRepository, c_2 suspendContinuation) {
        super(suspendContinuation);
        this.repository = syncRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume; loadSession then continues from label, restoring savedId
        // from this frame.
        this.label |= Integer.MIN_VALUE;
        return this.repository.loadSession(null, this);
    }
}
