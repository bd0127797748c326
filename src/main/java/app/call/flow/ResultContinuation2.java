/*
 * Holds a suspended LocalParticipant.leaveRoom call; resuming stores the value, sets the sign bit
 * of label and calls leaveRoom again with four nulls and this object.
 */
package app.call.flow;

import stdlib.Result;
import intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation2 extends ContinuationImpl {
    public Object value;
    public int label;
    public final LocalParticipant participant;

    public ResultContinuation2(LocalParticipant localParticipant, ContinuationImpl suspendContinuation) {
        super(suspendContinuation);
        this.participant = localParticipant;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        Object leaveRoom = this.participant.leaveRoom(null, null, null, null, this);
        // The suspended marker is returned untouched, while a completed value is wrapped in a
        // Result for the resumer.
        return leaveRoom == CoroutineSingletons.COROUTINE_SUSPENDED ? leaveRoom : new Result(leaveRoom);
    }
}
