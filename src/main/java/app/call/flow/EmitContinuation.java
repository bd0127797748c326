/*
 * Holds a suspended FlowFilter.emit call for the collector given at construction. On resume it
 * stores the value, sets label's sign bit and re-enters emit with a null item and itself.
 */
package app.call.flow;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    public Object value;
    public int label;
    public final FlowFilter collector;

    public EmitContinuation(FlowFilter flowFilter, Continuation continuation) {
        super(continuation);
        this.collector = flowFilter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
