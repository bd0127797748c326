/*
 * Frame for GroupCallRepository.revokeInitiatorModeration. On resume it saves the value, ORs
 * Integer.MIN_VALUE into stateFlags and calls revokeInitiatorModeration again with a null argument
 * and this frame.
 */
package app.messaging3;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceJContinuation extends ContinuationImpl {

    public Object result;
    public final GroupCallRepository service;
    public int stateFlags;

    public ServiceJContinuation(GroupCallRepository service, ContinuationImpl completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateFlags |= Integer.MIN_VALUE;
        Object revoked = service.revokeInitiatorModeration(null, this);
        // A suspended call returns the marker as is, so the coroutine stays parked; a finished
        // call's value is boxed through ResultBoxing.boxResult.
        if (revoked == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return revoked;
        }
        return ResultBoxing.boxResult(revoked);
    }
}
