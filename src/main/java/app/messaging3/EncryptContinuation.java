/*
 * Resumes SyncRepository.encrypt. invokeSuspend keeps the resume value in result, sets the label's
 * sign bit and calls encrypt again with this object, returning whatever it returns, suspension
 * marker included.
 */
package app.messaging3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EncryptContinuation extends ContinuationImpl {

    public int label;

    public String savedId;
    public final SyncRepository repository;
    public Object result;

    public EncryptContinuation(SyncRepository syncRepository, ContinuationImpl suspendContinuation) {
        super(suspendContinuation);
        this.repository = syncRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.encrypt(null, null, 0, null, this);
    }
}
