/*
 * Holds a suspended LocalParticipant.resolveSettings call, keeping a participant and a
 * ParticipantError across suspensions. On resume it stores the value, sets label's sign bit and
 * calls the static resolveSettings with only this object non-null.
 */
package app.call.flow;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import track.ParticipantError;

public final class DeferredContinuation extends ContinuationImpl {
    public LocalParticipant owner;
    public ParticipantError source;
    public Object value;
    public int label;

    public DeferredContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return LocalParticipant.resolveSettings(null, null, null, null, null, this);
    }
}
