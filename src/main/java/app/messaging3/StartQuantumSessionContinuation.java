/*
 * Resumes SyncRepository.startQuantumSession, with slots for a QuantumCryptoEngine, three strings
 * and a count. invokeSuspend stores the resume value, sets the label's sign bit and re-enters
 * startQuantumSession with this object, returning its result or the suspension marker unchanged.
 */
package app.messaging3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import com.cyvofen.govchat.security.protocol.QuantumCryptoEngine;

public final class StartQuantumSessionContinuation extends ContinuationImpl {

    public int label;
    public String savedId;
    public String savedText;
    public String savedKey;
    public QuantumCryptoEngine savedEngine;
    public int savedCount;
    public Object result;
    public final SyncRepository repository;

    public StartQuantumSessionContinuation(SyncRepository syncRepository, ContinuationImpl suspendContinuation) {
        super(suspendContinuation);
        this.repository = syncRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.startQuantumSession(null, null, null, null, false, 0, this);
    }
}
