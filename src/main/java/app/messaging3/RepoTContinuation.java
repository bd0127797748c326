/*
 * Frame for SyncRepository.retryWithKey, holding a count, a key, a value and a separate owner
 * reference while suspended. The final repo field is the instance called. Each resume saves the
 * result, sets bit 31 and passes null, 0, null, null and this frame.
 */
package app.messaging3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepoTContinuation extends ContinuationImpl {

    public int count;
    public SyncRepository owner;
    public String key;
    public String value;
    public Object result;
    public int stateFlags;
    public final SyncRepository repo;

    public RepoTContinuation(SyncRepository repo, ContinuationImpl completion) {
        super(completion);
        this.repo = repo;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateFlags |= Integer.MIN_VALUE;
        return repo.retryWithKey(null, 0, null, null, this);
    }
}
