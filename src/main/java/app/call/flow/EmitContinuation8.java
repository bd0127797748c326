/*
 * Holds a suspended BranchingFlowCollector.emit call for the collector given at construction. On
 * resume it keeps the value, sets label's sign bit and re-enters emit with a null item and itself,
 * passing emit's result, suspended marker included, straight back.
 */
package app.call.flow;

import kotlin.coroutines.Continuation;

import app.calls.coroutines.BranchingFlowCollector;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation8 extends ContinuationImpl {
    public Object value;
    public int label;
    public final BranchingFlowCollector collector;

    public EmitContinuation8(BranchingFlowCollector branchingFlowCollector, Continuation continuation) {
        super(continuation);
        this.collector = branchingFlowCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
