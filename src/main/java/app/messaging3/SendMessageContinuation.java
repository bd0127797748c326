/*
 * Resumes SyncRepository.sendMessage, with slots for strings, a timestamp, a time, a count and a
 * repository. invokeSuspend stores the resume value, sets the label's sign bit and re-enters
 * sendMessage with this object, returning its result unchanged.
 */
package app.messaging3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SendMessageContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public SyncRepository savedRepo;
    public String savedId;
    public String savedText;
    public Long savedTimestamp;
    public String savedKey;
    public long savedTime;
    public int savedCount;
    public final SyncRepository repository;

    public SendMessageContinuation(SyncRepository syncRepository, ContinuationImpl suspendContinuation) {
        super(suspendContinuation);
        this.repository = syncRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.sendMessage(null, null, null, null, null, 0, false, this);
    }
}
