/*
 * Holds the state of a suspended ViewTarget.retry call. When resumed, it stores the result and
 * calls retry again with itself, so retry can read result and label to carry on.
 */
package app.messaging;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RetryContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ViewTarget target;

    public RetryContinuation(ViewTarget viewTarget, ContinuationImpl suspendContinuation) {
        super(suspendContinuation);
        this.target = viewTarget;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this as a resumed call. This follows the usual
        // Kotlin coroutine convention for telling a re-entry apart from a first call.
        this.label |= Integer.MIN_VALUE;
        // This passes on whatever retry returned, including the suspension marker.
        return this.target.retry(null, this);
    }
}
