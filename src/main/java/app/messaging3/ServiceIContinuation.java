/*
 * Resume frame for GroupCallRepository.grantSpeakingToAll. invokeSuspend stores the value, sets
 * bit 31 of stateFlags and calls grantSpeakingToAll with a null argument and itself.
 */
package app.messaging3;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceIContinuation extends ContinuationImpl {

    public Object result;
    public final GroupCallRepository service;
    public int stateFlags;

    public ServiceIContinuation(GroupCallRepository service, ContinuationImpl completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateFlags |= Integer.MIN_VALUE;
        Object granted = service.grantSpeakingToAll(null, this);
        // Only COROUTINE_SUSPENDED skips boxing; every other value is wrapped by
        // ResultBoxing.boxResult before it reaches the caller.
        return granted == CoroutineSingletons.COROUTINE_SUSPENDED ? granted : ResultBoxing.boxResult(granted);
    }
}
