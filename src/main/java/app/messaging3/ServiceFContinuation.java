/*
 * Frame for GroupCallRepository.joinCall that holds a token while suspended. invokeSuspend stores
 * the resumed value, sets bit 31 of stateFlags and re-enters joinCall with a null argument and
 * this frame.
 */
package app.messaging3;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceFContinuation extends ContinuationImpl {

    public Object result;
    public final GroupCallRepository service;
    public int stateFlags;
    public String token;

    public ServiceFContinuation(GroupCallRepository service, ContinuationImpl completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateFlags |= Integer.MIN_VALUE;
        Object joined = service.joinCall(null, this);
        // Comparing by identity with COROUTINE_SUSPENDED passes suspension upward; a completed
        // join is wrapped by ResultBoxing.boxResult.
        if (joined == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return joined;
        }
        return ResultBoxing.boxResult(joined);
    }
}
