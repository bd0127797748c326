/*
 * Continuation for FlowFilter.emit. When resumed, it stores the result, sets bit 31 of state, and
 * calls emit again with a null value and itself.
 */
package app.navigation;

import app.call.flow.FlowFilter;

import kotlin.coroutines.Continuation;

public final class EmitContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final FlowFilter collector;
    public Object result;
    public int state;

    public EmitContinuation(FlowFilter flowFilter, Continuation continuation) {
        super(continuation);
        this.collector = flowFilter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // For example, state 2 becomes 0x80000002; the lower bits are kept.
        this.state |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
