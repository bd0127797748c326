/*
 * Resumes SyncRepository.syncHistory, with slots for an object, two strings, a count, an index and
 * a long. invokeSuspend stores the resume value, sets the label's sign bit and re-enters
 * syncHistory with this object, returning its result unchanged.
 */
package app.messaging3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncHistoryContinuation extends ContinuationImpl {

    public int label;
    public Object savedValue;
    public String savedId;
    public String savedText;
    public int savedCount;
    public int savedIndex;
    public long savedTime;
    public Object result;
    public final SyncRepository repository;

    public SyncHistoryContinuation(SyncRepository syncRepository, ContinuationImpl suspendContinuation) {
        super(suspendContinuation);
        this.repository = syncRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.syncHistory(0, null, this);
    }
}
