/*
 * Continuation frame for NetworkRecoveryCollector.handleNetworkState. When it is resumed, it
 * stores the result, sets the sign bit of label, and calls handleNetworkState again with a null
 * first argument and this frame, so the suspended call continues from its saved state.
 */
package app.webrtc3;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultWrapperContinuation extends ContinuationImpl {
    public final NetworkRecoveryCollector $receiver;
    public int label;
    public Object result;
    public NetworkRecoveryCollector state;

    public ResultWrapperContinuation(NetworkRecoveryCollector receiver, Continuation continuation) {
        super(continuation);
        this.$receiver = receiver;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit sets a resumed frame apart from a fresh label value while keeping
        // the lower bits, which hold the state.
        this.label |= Integer.MIN_VALUE;
        return this.$receiver.handleNetworkState(null, this);
    }
}
