/*
 * Frame for SyncRepository.resolvePair that holds two strings, first and second, while the call is
 * suspended. invokeSuspend stores the resumed value, sets bit 31 of stateFlags and calls
 * resolvePair again with two nulls.
 */
package app.messaging3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepoPairContinuation extends ContinuationImpl {

    public Object result;
    public final SyncRepository owner;
    public String first;
    public String second;
    public int stateFlags;

    public RepoPairContinuation(SyncRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateFlags |= Integer.MIN_VALUE;
        return owner.resolvePair(null, null, this);
    }
}
