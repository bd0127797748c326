/*
 * Continuation for GroupRepository.leaveGroup. When resumed, it stores the result, sets bit 31 of
 * state, and re-enters leaveGroup with itself.
 */
package app.coroutines2;

import java.io.IOException;

public final class ParseContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String key;
    public final GroupRepository owner;
    public Object result;
    public int state;

    public ParseContinuation(GroupRepository groupRepository, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = groupRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        try {
            // Re-entry passes null as the first argument; key is not read in this class.
            return this.owner.leaveGroup(null, this);
        } catch (IOException e) {
            // invokeSuspend declares no checked exceptions, so an IOException is wrapped in
            // UncheckedIOException with the original as its cause.
            throw new java.io.UncheckedIOException(e);
        }
    }
}
