/*
 * Frame for SyncRepository.storeItems that keeps a key and a List of items while the call waits.
 * On resume it saves the value, ORs Integer.MIN_VALUE into stateFlags and calls storeItems again
 * on repo with three null arguments.
 */
package app.messaging3;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepoYContinuation extends ContinuationImpl {

    public Object result;
    public final SyncRepository repo;
    public int stateFlags;
    public String key;
    public List items;

    public RepoYContinuation(SyncRepository repo, ContinuationImpl completion) {
        super(completion);
        this.repo = repo;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateFlags |= Integer.MIN_VALUE;
        return repo.storeItems(null, null, null, this);
    }
}
