/*
 * Resume frame for GroupCallRepository.leaveCall. It records the resumed value and ORs
 * Integer.MIN_VALUE into stateFlags, then calls leaveCall again with a null argument.
 */
package app.messaging3;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceGContinuation extends ContinuationImpl {

    public Object result;
    public final GroupCallRepository service;
    public int stateFlags;

    public ServiceGContinuation(GroupCallRepository service, ContinuationImpl completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateFlags |= Integer.MIN_VALUE;
        Object left = service.leaveCall(null, this);
        // If leaveCall suspended again, the marker is returned untouched; otherwise the result is
        // passed through ResultBoxing.boxResult before returning.
        if (left == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return left;
        }
        return ResultBoxing.boxResult(left);
    }
}
