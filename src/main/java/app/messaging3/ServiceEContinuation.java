/*
 * Keeps a token across suspension of GroupCallRepository.startCall. On resume it saves the value,
 * sets the top bit of stateFlags and calls startCall with null, false and itself. A non-suspended
 * result is boxed.
 */
package app.messaging3;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceEContinuation extends ContinuationImpl {

    public Object result;
    public final GroupCallRepository service;
    public int stateFlags;
    public String token;

    public ServiceEContinuation(GroupCallRepository service, ContinuationImpl completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateFlags |= Integer.MIN_VALUE;
        Object res = service.startCall(null, false, this);
        // Only the COROUTINE_SUSPENDED marker is returned as is; every finished value goes through
        // ResultBoxing.boxResult.
        return res == CoroutineSingletons.COROUTINE_SUSPENDED ? res : ResultBoxing.boxResult(res);
    }
}
