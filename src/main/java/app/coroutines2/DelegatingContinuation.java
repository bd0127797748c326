/*
 * Continuation for GroupRepository.clearLocalGroups. When resumed, it stores the result, sets the
 * sign bit of state, and calls clearLocalGroups again with itself.
 */
package app.coroutines2;

public final class DelegatingContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final GroupRepository owner;
    public Object result;
    public int state;

    public DelegatingContinuation(GroupRepository groupRepository, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = groupRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets bit 31; for example, state 1 becomes 0x80000001, while the lower bits keep their
        // value.
        this.state |= Integer.MIN_VALUE;
        return this.owner.clearLocalGroups(this);
    }
}
