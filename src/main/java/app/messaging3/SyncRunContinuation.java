/*
 * Frame for the static SyncRepository.syncRun, which holds the sync inputs across suspension:
 * kind, token, room, message and sender ids, body, timestamp, attempt, retry delay and two
 * objects. Each resume saves the value, sets the top bit of stateFlags and calls syncRun with null
 * and itself.
 */
package app.messaging3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncRunContinuation extends ContinuationImpl {

    public Object result;
    public Object payload;
    public Object owner;
    public String kind;
    public String token;
    public String roomId;
    public String messageId;
    public Long timestamp;
    public int attempt;
    public String body;
    public long retryDelay;
    public String senderId;
    public int stateFlags;

    public SyncRunContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateFlags |= Integer.MIN_VALUE;
        SyncRepository instance = SyncRepository.instance;
        return SyncRepository.syncRun(null, this);
    }
}
