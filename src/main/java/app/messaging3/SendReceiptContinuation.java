package app.messaging3;

import app.coroutine.base.c_2;

/**
 * Resume frame for sendReceipt. savedId, savedText, savedTime and savedKey outlive suspensions,
 * and label records where to continue.
 */
public final class SendReceiptContinuation extends c_2 {

    public int label;

    public String savedId;
    public final SyncRepository repository;
    public String savedText;
    public long savedTime;
    public String savedKey;
    public Object result;

    public SendReceiptContinuation(SyncRepository syncRepository, c_2 suspendContinuation) {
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
