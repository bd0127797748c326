package app.messaging3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume frame for SyncRepository.runSync on a fixed owner. invokeSuspend records the value and
 * marks the frame resumed through bit 31. It then calls runSync again with null, 0 or 0L for every
 * other parameter.
 */
public final class RepoKContinuation extends ContinuationImpl {

    public Object result;
    public final SyncRepository owner;
    public int stateFlags;

    public RepoKContinuation(SyncRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateFlags |= Integer.MIN_VALUE;
        return owner.runSync(null, null, 0, null, null, null, 0L, null, this);
    }
}
