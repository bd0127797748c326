/*
 * Process-wide flag for an external audio interruption. markExternalInterruption sets it,
 * AudioFocusListener clears it on focus gain, and observers read the read-only interrupted view.
 */
package audio;

import android.util.Log;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class InterruptionState {

    /** True while an external audio-focus interruption has muted the microphone. */
    public static final MutableStateFlow interruptionFlow;
    public static final StateFlow<Boolean> interrupted;

    static {
        MutableStateFlow flow = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        interruptionFlow = flow;
        interrupted = FlowKt.asStateFlow(flow);
    }

    public static void markExternalInterruption(int i) {
        // Returns early when the flag is already set, so repeated losses such as -2 then -1 log
        // only the first.
        if (((Boolean) interruptionFlow.getValue()).booleanValue()) {
            return;
        }
        interruptionFlow.setValue(Boolean.TRUE);
        Log.w("InterruptionAudio", "Interruption externe (focus " + i + ") : micro coupé");
    }
}
