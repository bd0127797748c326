/*
 * Holds a suspended LocalParticipant.joinRoom call and, when resumed, stores the value, sets
 * label's sign bit and re-enters joinRoom with null arguments and itself.
 */
package app.call.flow;

import stdlib.Result;
import intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation extends ContinuationImpl {
    public Object value;
    public int label;
    public final LocalParticipant participant;

    public ResultContinuation(LocalParticipant localParticipant, ContinuationImpl suspendContinuation) {
        super(suspendContinuation);
        this.participant = localParticipant;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        Object joinRoom = this.participant.joinRoom(null, null, this);
        // A suspended marker passes through as is; any finished result is boxed in a Result before
        // it is returned.
        return joinRoom == CoroutineSingletons.COROUTINE_SUSPENDED ? joinRoom : new Result(joinRoom);
    }
}
