/*
 * Continuation for the download worker's suspending doWork: it stores the resumed result and calls
 * doWork again with itself.
 */
package app.update;

import com.cyvofen.govchat.core.update.TelechargementMiseAJourWorker;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DoWorkContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final TelechargementMiseAJourWorker worker;

    public DoWorkContinuation(TelechargementMiseAJourWorker worker, ContinuationImpl continuation) {
        super(continuation);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label lets doWork tell a resumed continuation from a new one.
        this.label |= Integer.MIN_VALUE;
        return this.worker.doWork(this);
    }
}
