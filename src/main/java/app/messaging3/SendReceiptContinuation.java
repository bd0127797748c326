/*
 * Resumes SyncRepository.sendReceipt, with three String slots and a long slot for that method.
 * invokeSuspend stores the resume value, sets the label's sign bit and re-enters sendReceipt with
 * this object, returning its result unchanged.
 */
package app.messaging3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SendReceiptContinuation extends ContinuationImpl {

    public int label;

    public String savedId;
    public final SyncRepository repository;
    public String savedText;
    public long savedTime;
    public String savedKey;
    public Object result;

    public SendReceiptContinuation(SyncRepository syncRepository, ContinuationImpl suspendContinuation) {
        super(suspendContinuation);
        this.repository = syncRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.sendReceipt(null, null, null, this);
    }
}
