package app.messaging3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceAContinuation extends ContinuationImpl {

    public Object result;
    /**
     * service is fixed at construction and receives the resume; owner is a separate slot that can
     * change.
     */
    public final ConnectionWatcher service;
    public ConnectionWatcher owner;
    public int stateFlags;

    public ServiceAContinuation(ConnectionWatcher service, Continuation completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags a resume so the watcher's emit (the connection change) reuses this frame instead
        // of starting the call over.
        this.stateFlags |= Integer.MIN_VALUE;
        return service.emit(null, this);
    }
}
