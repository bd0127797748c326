/*
 * Resumes SyncRepository.sendEncrypted. Its slots (a crypto engine, a list, a map, an iterator, a
 * results list, a callback, a byte array, several counters, strings and a timestamp) give that
 * method room to keep its work between suspensions. invokeSuspend stores the resume value, sets
 * the label's sign bit and re-enters sendEncrypted with this object, returning its result or the
 * suspension marker as is.
 */
package app.messaging3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import com.cyvofen.govchat.security.protocol.ICryptoEngine;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SendEncryptedContinuation extends ContinuationImpl {
    public Object savedValue;
    public List savedList;
    public Map savedMap;
    public List savedResults;
    public Iterator savedIterator;
    public long savedTime;
    public SyncRepository savedRepo;
    public boolean savedFlag;
    public String savedId;
    public int savedIndex;
    public byte[] savedBytes;
    public int savedCount;
    public String savedText;
    public int savedTotal;
    public kotlin.jvm.functions.Function1 savedCallback;
    public int savedSize;
    public Long savedTimestamp;
    public int savedOffset;
    public Object result;
    public int label;
    public ICryptoEngine savedEngine;
    public final SyncRepository repository;

    public SendEncryptedContinuation(SyncRepository syncRepository, ContinuationImpl suspendContinuation) {
        super(suspendContinuation);
        this.repository = syncRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the top bit changes, e.g. label 2 becomes -2147483646.
        this.label |= Integer.MIN_VALUE;
        return this.repository.sendEncrypted(null, null, 0L, null, null, null, false, this);
    }
}
