/*
 * Continuation for the verification worker's suspending doWork. It stores the resumed result, sets
 * the sign bit of label to mark resumption, and calls doWork again on worker2 with itself. The
 * mutable worker field is not assigned here.
 */
package app.update;

import com.cyvofen.govchat.core.update.VerificationMiseAJourWorker;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class VerificationContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final VerificationMiseAJourWorker worker2;
    public VerificationMiseAJourWorker worker;

    public VerificationContinuation(VerificationMiseAJourWorker worker, ContinuationImpl continuation) {
        super(continuation);
        this.worker2 = worker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.worker2.doWork(this);
    }
}
