package app.callsupport;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import com.cyvofen.govchat.core.sante.RapportSanteWorker;

import java.util.Iterator;
import java.util.Map;

/**
 * Carries a suspended runHealthReport call, whose locals are kept in these fields between
 * resumptions.
 */
public final class HealthReportContinuation extends ContinuationImpl {

    public int state;
    public final RapportSanteWorker worker;
    public Object result;
    public RapportSanteWorker sourceWorker;
    public String reportId;
    public Map headers;
    public Iterator entries;
    public String currentKey;
    public int index;

    public HealthReportContinuation(RapportSanteWorker worker, ContinuationImpl continuation) {
        super(continuation);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Keeps the resumed value on this object, which is passed back into doWork below.
        this.result = obj;
        // The high bit marks this continuation as being resumed.
        this.state |= Integer.MIN_VALUE;
        return this.worker.doWork(this);
    }
}
