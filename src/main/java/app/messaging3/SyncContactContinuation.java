/*
 * Resumes SyncRepository.syncContact, with a String and an int slot for that method. invokeSuspend
 * stores the resume value, sets the label's sign bit and re-enters syncContact with this object,
 * returning its result unchanged.
 */
package app.messaging3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncContactContinuation extends ContinuationImpl {

    public int label;

    public String savedId;
    public int savedCount;
    public final SyncRepository repository;
    public Object result;

    public SyncContactContinuation(SyncRepository syncRepository, ContinuationImpl suspendContinuation) {
        super(suspendContinuation);
        this.repository = syncRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.syncContact(0, null, this);
    }
}
