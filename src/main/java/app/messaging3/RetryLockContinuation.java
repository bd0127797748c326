/*
 * Frame for the static SyncRepository.lockedRetry, which carries a Mutex, an Entree job, a key, a
 * retry count and three further objects across suspension. invokeSuspend stores the resumed value,
 * sets bit 31 of stateFlags and re-enters lockedRetry with 0, two nulls and this frame.
 */
package app.messaging3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

import app.ralmero.Entree;

public final class RetryLockContinuation extends ContinuationImpl {

    public int count;
    public Object value;
    public Object payload;
    public Object owner;
    public Mutex mutex;
    public Entree job;
    public String key;
    public Object result;
    public int stateFlags;

    public RetryLockContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateFlags |= Integer.MIN_VALUE;
        SyncRepository instance = SyncRepository.instance;
        return SyncRepository.lockedRetry(0, null, null, this);
    }
}
