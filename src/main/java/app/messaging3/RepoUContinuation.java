/*
 * Holds a key and a List across suspension of SyncRepository.loadItems. invokeSuspend records the
 * resumed value, marks the frame resumed by setting the top bit of stateFlags and calls loadItems
 * on repo with three nulls and itself.
 */
package app.messaging3;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepoUContinuation extends ContinuationImpl {

    public Object result;
    public final SyncRepository repo;
    public int stateFlags;
    public String key;
    public List items;

    public RepoUContinuation(SyncRepository repo, ContinuationImpl completion) {
        super(completion);
        this.repo = repo;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateFlags |= Integer.MIN_VALUE;
        return repo.loadItems(null, null, null, this);
    }
}
