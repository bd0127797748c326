/*
 * Frame for GroupCallRepository.grantSpeaking. Each resume saves the value, sets the top bit of
 * stateFlags and re-enters grantSpeaking with two nulls and this frame.
 */
package app.messaging3;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceHContinuation extends ContinuationImpl {

    public Object result;
    public final GroupCallRepository service;
    public int stateFlags;

    public ServiceHContinuation(GroupCallRepository service, ContinuationImpl completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateFlags |= Integer.MIN_VALUE;
        Object granted = service.grantSpeaking(null, null, this);
        // The suspension marker is handed back unchanged, so the caller suspends too; any
        // completed result is returned through ResultBoxing.boxResult.
        if (granted == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return granted;
        }
        return ResultBoxing.boxResult(granted);
    }
}
