/*
 * Resume frame for GroupCallRepository.muteAllExcept. invokeSuspend stores the value, sets bit 31
 * of stateFlags and calls muteAllExcept with two nulls and itself.
 */
package app.messaging3;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceBContinuation extends ContinuationImpl {

    public Object result;
    public final GroupCallRepository service;
    public int stateFlags;

    public ServiceBContinuation(GroupCallRepository service, ContinuationImpl completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateFlags |= Integer.MIN_VALUE;
        Object res = service.muteAllExcept(null, null, this);
        // A suspension marker goes up unchanged so the caller suspends too; any other value passes
        // through ResultBoxing.boxResult first.
        return res == CoroutineSingletons.COROUTINE_SUSPENDED ? res : ResultBoxing.boxResult(res);
    }
}
