/*
 * Suspension frame for FlowFilter.emit. Each resume records the delivered value in result and sets
 * bit 31 of stateFlags. It then calls emit on the same flow with a null value and this frame.
 */
package app.messaging3;

import app.call.flow.FlowFilter;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowEmitContinuation extends ContinuationImpl {

    public Object result;
    public final FlowFilter flow;
    public int stateFlags;

    public FlowEmitContinuation(FlowFilter flow, Continuation completion) {
        super(completion);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateFlags |= Integer.MIN_VALUE;
        return flow.emit(null, this);
    }
}
