/*
 * Keeps a name and a value across suspension of SyncRepository.syncWithFlag. On resume it saves
 * the result, sets the top bit of stateFlags and re-enters syncWithFlag on the same owner with
 * null, false and itself.
 */
package app.messaging3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepoMContinuation extends ContinuationImpl {

    public Object result;
    public final SyncRepository owner;
    public String name;
    public int stateFlags;
    public Object value;

    public RepoMContinuation(SyncRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateFlags |= Integer.MIN_VALUE;
        return owner.syncWithFlag(null, false, this);
    }
}
