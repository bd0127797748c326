/*
 * Flow that collects a StateFlow through a FlowFilter, choosing the filter mode from a kind fixed
 * at construction. Each collect call starts a fresh collection of the same StateFlow with a new
 * FlowFilter wrapping the given collector, and returns Unit once that collection returns without
 * suspending.
 */
package app.call.flow;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

import intrinsics.CoroutineSingletons;
import stdlib.Unit;

public final class StateFlowIndexed implements Flow {
    public final int kind;
    /**
     * Shared by every collect call; each call subscribes to it again through its own FlowFilter.
     */
    public final StateFlow source;

    public StateFlowIndexed(StateFlow stateFlow, int i) {
        this.kind = i;
        this.source = stateFlow;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // Kinds 0 to 3 map to modes 1 to 4 (kind plus 1, so kind 2 gives mode 3); every other
        // kind, negative ones included, uses mode 5.
        switch (this.kind) {
            case 0:
                Object collect = this.source.collect(new FlowFilter(flowCollector, 1), continuation);
                // The suspended marker is passed back unchanged so the caller can resume later;
                // any other result is reported as Unit.
                if (collect != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return collect;
            case 1:
                Object collect2 = this.source.collect(new FlowFilter(flowCollector, 2), continuation);
                if (collect2 != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return collect2;
            case 2:
                Object collect3 = this.source.collect(new FlowFilter(flowCollector, 3), continuation);
                if (collect3 != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return collect3;
            case 3:
                Object collect4 = this.source.collect(new FlowFilter(flowCollector, 4), continuation);
                if (collect4 != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return collect4;
            default:
                Object collect5 = this.source.collect(new FlowFilter(flowCollector, 5), continuation);
                if (collect5 != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return collect5;
        }
    }
}
