package app.call.flow;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.CombineKt;

/* Library code that R8 merged here, not built (the library's own copy runs): imports of kinds 0, 1 and other
import app.callbacks.ArrayFactory;
import combine.ArraySupplier;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import sources.SourceFlow;
*/
import kotlin.Unit;

/**
 * kind decides how source is read: as a Flow array for kinds 0 and 1, otherwise as a SourceFlow.
 */
public final class CombinedFlow implements Flow {
    public final int kind;
    public final Object source;

    public CombinedFlow(Object obj, int i) {
        this.kind = i;
        this.source = obj;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        switch (this.kind) {
            /* Library code that R8 merged here, not built (the library's own copy runs): kotlinx.coroutines combine flows (kind 1: WorkManager WorkConstraintsTracker; kind 0: no caller) and LiveKit's participant filter (other kinds, FlowFilter 6)
            case 0:
                // A source of the wrong type throws ClassCastException at collect time, not at
                // construction.
                Flow[] flowArr = (Flow[]) this.source;
                Object combineInternal = CombineKt.combineInternal(flowCollector, flowArr, new ArrayFactory(flowArr, 9), new CombineTransform(3, null, 0), continuation);
                return combineInternal == CoroutineSingletons.COROUTINE_SUSPENDED ? combineInternal : Unit.INSTANCE;
            case 1:
                Flow[] flowArr2 = (Flow[]) this.source;
                // Same combine as kind 0, but with a different array supplier and transform mode
                // 1.
                Object combineInternal2 = CombineKt.combineInternal(flowCollector, flowArr2, new ArraySupplier(flowArr2, 0), new CombineTransform(3, null, 1), continuation);
                return combineInternal2 == CoroutineSingletons.COROUTINE_SUSPENDED ? combineInternal2 : Unit.INSTANCE;
            // Every other kind filters the SourceFlow through mode 6.
            default:
                Object collect = ((SourceFlow) this.source).collect(new FlowFilter(flowCollector, 6), continuation);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : Unit.INSTANCE;
            */
        }
        return Unit.INSTANCE;
    }
}
