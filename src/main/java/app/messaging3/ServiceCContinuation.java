package app.messaging3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceCContinuation extends ContinuationImpl {

    public Object result;
    public final ConnectionWatcher2 service;
    public ConnectionWatcher2 owner;
    public int stateFlags;

    public ServiceCContinuation(ConnectionWatcher2 service, Continuation completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateFlags |= Integer.MIN_VALUE;
        // Flags a resume so the auth watcher's emit reuses this frame rather than treating it as a new call.
        return service.emit(null, this);
    }
}
