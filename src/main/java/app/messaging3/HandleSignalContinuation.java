/*
 * Resumes AdhocCallRepo.handleSignal. invokeSuspend records the resume value, sets the label's
 * sign bit and calls handleSignal again with this object, passing back its result or suspension
 * marker unchanged.
 */
package app.messaging3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HandleSignalContinuation extends ContinuationImpl {

    public int label;

    public AdhocCallRepo savedRepo;
    public final AdhocCallRepo callRepo;
    public Object result;

    public HandleSignalContinuation(AdhocCallRepo adhocCallRepo, ContinuationImpl suspendContinuation) {
        super(suspendContinuation);
        this.callRepo = adhocCallRepo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.callRepo.handleSignal(null, this);
    }
}
