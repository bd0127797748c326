/*
 * Frame for the static SyncRepository.retryAll, which keeps a count and a SyncRetry across
 * suspension. invokeSuspend stores the resumed value, sets bit 31 of stateFlags and re-enters
 * retryAll with a null argument and this frame.
 */
package app.messaging3;

import com.cyvofen.govchat.data.remote.model.SyncRetry;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncRetryContinuation extends ContinuationImpl {

    public int count;
    public SyncRetry retry;
    public Object result;
    public int stateFlags;

    public SyncRetryContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateFlags |= Integer.MIN_VALUE;
        SyncRepository instance = SyncRepository.instance;
        return SyncRepository.retryAll(null, this);
    }
}
