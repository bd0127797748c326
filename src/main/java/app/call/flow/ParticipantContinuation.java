/*
 * Holds a suspended LocalParticipant.publishTrack call for the participant given at construction;
 * on resume it stores the value, sets label's sign bit and re-enters publishTrack with two nulls
 * and itself.
 */
package app.call.flow;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ParticipantContinuation extends ContinuationImpl {
    public Object value;
    public int label;
    public final LocalParticipant participant;

    public ParticipantContinuation(LocalParticipant localParticipant, ContinuationImpl suspendContinuation) {
        super(suspendContinuation);
        this.participant = localParticipant;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return this.participant.publishTrack(null, null, this);
    }
}
