/*
 * Flow that routes an upstream flow through a BranchingFlowCollector whose mode and extra object
 * depend on a kind fixed at construction. Each collect call builds a new BranchingFlowCollector
 * around the given collector and the stored source, collects the upstream into it, and returns
 * Unit when that finishes without suspending.
 */
package app.call.flow;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

import app.calls.coroutines.BranchingFlowCollector;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import track.ParticipantError;
import track.TrackMapping;
import track.TrackPublication;

public final class StateFlowMapper implements Flow {
    public final int kind;
    public final Object source;
    public final Flow upstream;

    public StateFlowMapper(Flow flow, Object obj, int i) {
        this.kind = i;
        this.upstream = flow;
        this.source = obj;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // Kind 0 uses mode 1 with a ParticipantError, kind 1 uses mode 2 with a TrackPublication,
        // and every other kind uses mode 4 with a TrackMapping; mode 3 is never chosen here.
        switch (this.kind) {
            case 0:
                // The upstream and source casts run only when collect is called, so a mismatched
                // type fails with ClassCastException at collection time, not at construction.
                Object collect = ((StateFlow) this.upstream).collect(new BranchingFlowCollector(1, flowCollector, (ParticipantError) this.source), continuation);
                // A suspended marker goes back unchanged for the caller to resume; any other
                // outcome means collection ended and becomes Unit.
                if (collect != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return collect;
            case 1:
                Object collect2 = ((StateFlow) this.upstream).collect(new BranchingFlowCollector(2, flowCollector, (TrackPublication) this.source), continuation);
                if (collect2 != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return collect2;
            default:
                // Here the upstream is collected as a plain Flow, so this branch doesn't need a
                // StateFlow.
                Object collect3 = this.upstream.collect(new BranchingFlowCollector(4, flowCollector, (TrackMapping) this.source), continuation);
                if (collect3 != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return collect3;
        }
    }
}
