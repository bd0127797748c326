/*
 * Holds a suspended LocalParticipant.collectState call, keeping attempt, exp, owner and the key,
 * token and secret strings across suspensions. invokeSuspend stores the resumed value, sets
 * label's sign bit and calls collectState again with this object.
 */
package app.call.flow;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationState extends ContinuationImpl {
    public int attempt;
    public long exp;
    public Object owner;
    public String publicKey;
    public String serverPublicKey;
    public String sessionToken;
    public String sharedSecret;
    public Object value;
    public int label;
    public final LocalParticipant participant;

    public ContinuationState(LocalParticipant localParticipant, ContinuationImpl suspendContinuation) {
        super(suspendContinuation);
        this.participant = localParticipant;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        // Zero and null arguments go in, and collectState's result, a suspended marker included,
        // is returned unchanged.
        return LocalParticipant.collectState(this.participant, null, null, null, null, 0L, 0, this);
    }
}
