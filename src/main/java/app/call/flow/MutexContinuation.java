/*
 * Holds a suspended LocalParticipant.acquireLock call, keeping a Mutex, a connected flag and
 * several state, name and error objects across suspensions. On resume the value goes into result,
 * label's sign bit is set, and acquireLock is re-entered with null, false and this object.
 */
package app.call.flow;

import kotlinx.coroutines.sync.Mutex;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MutexContinuation extends ContinuationImpl {
    public Object connectionState;
    public Object encoderName;
    public Object error;
    public boolean isConnected;
    public int label;
    public Object livekitState;
    public Mutex lock;
    public Object result;
    public final LocalParticipant participant;

    public MutexContinuation(LocalParticipant localParticipant, ContinuationImpl suspendContinuation) {
        super(suspendContinuation);
        this.participant = localParticipant;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.participant.acquireLock(null, false, this);
    }
}
