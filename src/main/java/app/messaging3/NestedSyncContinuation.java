/*
 * Resume frame for the static CallRepository.handleSignal, which also keeps an owner reference
 * across suspension. invokeSuspend saves the resumed value, ORs Integer.MIN_VALUE into stateFlags
 * and calls handleSignal again with a null first argument.
 */
package app.messaging3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NestedSyncContinuation extends ContinuationImpl {

    public CallRepository owner;
    public Object result;
    public int stateFlags;

    public NestedSyncContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateFlags |= Integer.MIN_VALUE;
        CallRepository instance = CallRepository.instance;
        return CallRepository.handleSignal(null, this);
    }
}
