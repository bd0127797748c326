/*
 * Holds a suspended LocalParticipant.iterateParticipants call, keeping an iterator, an owning
 * participant and a ParticipantError across suspensions. invokeSuspend records the resumed value,
 * sets label's sign bit and re-enters iterateParticipants on the participant it was built with,
 * passing itself.
 */
package app.call.flow;

import java.util.Iterator;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import track.ParticipantError;

public final class IteratorContinuation extends ContinuationImpl {
    public Iterator iterator;
    public LocalParticipant owner;
    public ParticipantError source;
    public Object value;
    public int label;
    public final LocalParticipant participant;

    public IteratorContinuation(LocalParticipant localParticipant, ContinuationImpl suspendContinuation) {
        super(suspendContinuation);
        this.participant = localParticipant;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return this.participant.iterateParticipants(this);
    }
}
