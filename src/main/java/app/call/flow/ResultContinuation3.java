/*
 * Holds a suspended LocalParticipant.fetchStatus call; on resume it stores the value, sets label's
 * sign bit and re-enters fetchStatus with a null argument and this object.
 */
package app.call.flow;

import stdlib.Result;
import intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation3 extends ContinuationImpl {
    public Object value;
    public int label;
    public final LocalParticipant participant;

    public ResultContinuation3(LocalParticipant localParticipant, ContinuationImpl suspendContinuation) {
        super(suspendContinuation);
        this.participant = localParticipant;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        Object fetchStatus = this.participant.fetchStatus(null, this);
        // Only a completed value is boxed in a Result; the suspended marker goes back unwrapped so
        // the caller can resume later.
        return fetchStatus == CoroutineSingletons.COROUTINE_SUSPENDED ? fetchStatus : new Result(fetchStatus);
    }
}
