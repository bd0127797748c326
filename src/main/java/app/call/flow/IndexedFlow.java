/*
 * Flow wrapper that collects an upstream flow through a FlowFilter whose mode is picked from an
 * index fixed at construction. Every item the upstream emits goes to that FlowFilter, which wraps
 * the downstream collector handed to collect. Each collect call starts a fresh collection of the
 * same upstream with a new FlowFilter, and the two final fields are the only state shared between
 * calls.
 */
package app.call.flow;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;

public final class IndexedFlow implements Flow {
    /**
     * Chooses the FlowFilter mode used in collect; any int is accepted, and values outside 0 to 6
     * all share one mode.
     */
    public final int index;
    public final Flow upstream;

    public IndexedFlow(Flow flow, int i) {
        this.index = i;
        this.upstream = flow;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // Index 0 maps to mode 0, and indexes 1 to 6 map to modes 7 to 12 (index plus 6, so index
        // 3 gives mode 9); every other index, negative ones included, falls through to mode 13.
        switch (this.index) {
            case 0:
                Object collect = this.upstream.collect(new FlowFilter(flowCollector, 0), continuation);
                // A suspended upstream collect hands the suspended marker back unchanged so the
                // caller can resume later; any other return means collection finished and is
                // reported as Unit.
                if (collect != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return collect;
            case 1:
                Object collect2 = this.upstream.collect(new FlowFilter(flowCollector, 7), continuation);
                if (collect2 != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return collect2;
            case 2:
                Object collect3 = this.upstream.collect(new FlowFilter(flowCollector, 8), continuation);
                if (collect3 != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return collect3;
            case 3:
                Object collect4 = this.upstream.collect(new FlowFilter(flowCollector, 9), continuation);
                if (collect4 != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return collect4;
            case 4:
                Object collect5 = this.upstream.collect(new FlowFilter(flowCollector, 10), continuation);
                if (collect5 != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return collect5;
            case 5:
                Object collect6 = this.upstream.collect(new FlowFilter(flowCollector, 11), continuation);
                if (collect6 != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return collect6;
            case 6:
                Object collect7 = this.upstream.collect(new FlowFilter(flowCollector, 12), continuation);
                if (collect7 != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return collect7;
            // Indexes above 6 and below 0 all land here, so downstream they behave the same as one
            // another.
            default:
                Object collect8 = this.upstream.collect(new FlowFilter(flowCollector, 13), continuation);
                if (collect8 != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return collect8;
        }
    }
}
