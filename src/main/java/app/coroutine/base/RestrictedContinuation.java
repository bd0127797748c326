/*
 * Base continuation for restricted suspension: the constructor rejects a wrapped continuation with
 * any non-empty context, and getContext always reports the empty context.
 */
package app.coroutine.base;

import app.context.EmptyContext;
import app.context.ExecutionContext;
import kotlin.coroutines.Continuation;

public abstract class RestrictedContinuation extends BaseContinuation {

    public RestrictedContinuation(Continuation continuation) {
        super(continuation);
        // Restricted suspension only runs without any coroutine context elements.
        if ((continuation != null) && continuation.getContext() != EmptyContext.INSTANCE) {
            throw new IllegalArgumentException(
                    "Coroutines with restricted suspension must have EmptyCoroutineContext");
        }
    }

    @Override
    public ExecutionContext getContext() {
        return  EmptyContext.INSTANCE;
    }
}
