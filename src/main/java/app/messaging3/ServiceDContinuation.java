/*
 * Frame for GroupCallRepository.fetchStatus. Each resume saves the incoming value, ORs
 * Integer.MIN_VALUE into stateFlags and calls fetchStatus again with a null argument and this
 * frame, returning whatever it returns.
 */
package app.messaging3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceDContinuation extends ContinuationImpl {

    public Object result;
    public final GroupCallRepository service;
    public int stateFlags;

    public ServiceDContinuation(GroupCallRepository service, ContinuationImpl completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateFlags |= Integer.MIN_VALUE;
        return service.fetchStatus(null, this);
    }
}
