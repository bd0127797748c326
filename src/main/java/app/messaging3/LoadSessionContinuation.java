/*
 * Resumes SyncRepository.loadSession, with one String slot for that method. invokeSuspend stores
 * the resume value, sets the label's sign bit and re-enters loadSession with this object,
 * returning its result unchanged.
 */
package app.messaging3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadSessionContinuation extends ContinuationImpl {

    public int label;

    public String savedId;
    public final SyncRepository repository;
    public Object result;

    public LoadSessionContinuation(SyncRepository syncRepository, ContinuationImpl suspendContinuation) {
        super(suspendContinuation);
        this.repository = syncRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.loadSession(null, this);
    }
}
