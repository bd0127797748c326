/*
 * Continuation for the static GroupRepository.getUserGroups. When resumed, it stores the result,
 * sets bit 31 of state, and re-enters that method with itself.
 */
package app.coroutines2;

import kotlin.coroutines.Continuation;

public final class GateCheckContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int state;

    public GateCheckContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        GroupRepository groupRepository = GroupRepository.instance;
        // The method is static, so no owner is kept and the continuation is the only argument.
        return GroupRepository.getUserGroups(this);
    }
}
