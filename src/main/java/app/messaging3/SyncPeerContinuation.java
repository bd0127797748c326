/*
 * Resumes SyncRepository.syncPeer, with slots for an object, two strings, a repository and a
 * count. invokeSuspend stores the resume value, sets the label's sign bit and re-enters syncPeer
 * with this object, returning its result unchanged.
 */
package app.messaging3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncPeerContinuation extends ContinuationImpl {

    public int label;
    public Object savedValue;
    public String savedId;
    public String savedText;
    public SyncRepository savedRepo;
    public int savedCount;
    public Object result;
    public final SyncRepository repository;

    public SyncPeerContinuation(SyncRepository syncRepository, ContinuationImpl suspendContinuation) {
        super(suspendContinuation);
        this.repository = syncRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.syncPeer(0, null, null, this);
    }
}
