/*
 * Resumes SyncRepository.fanOutMessage. Its saved slots (bytes, a set, a timestamp, two repository
 * references, several strings and objects) give that method room to keep its work between
 * suspensions. invokeSuspend stores the resume value, sets the label's sign bit and re-enters
 * fanOutMessage with this object, returning its result as is.
 */
package app.messaging3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Set;

public final class FanOutMessageContinuation extends ContinuationImpl {

    public Object savedValue;
    public byte[] savedBytes;
    public Object savedEntry;
    public String savedExtra;
    public SyncRepository savedReceiver;
    public int savedCount;
    public SyncRepository savedRepo;
    public Object result;
    public String savedId;
    public String savedText;
    public int label;
    public String savedKey;
    public Long savedTimestamp;
    public Set savedSet;
    public Object savedItem;
    public final SyncRepository repository;

    public FanOutMessageContinuation(SyncRepository syncRepository, ContinuationImpl suspendContinuation) {
        super(suspendContinuation);
        this.repository = syncRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.fanOutMessage(null, null, null, null, null, this);
    }
}
