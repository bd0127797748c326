/*
 * Resumes WebSocketManager.drainPendingSystem. invokeSuspend stores the resume value, flags the
 * label and re-enters the method with this object, which also carries a Mutex slot for that
 * method.
 */
package app.messaging3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class DrainPendingSystemContinuation extends ContinuationImpl {

    public int label;

    public Mutex savedMutex;
    public final WebSocketManager socketManager;
    public Object result;

    public DrainPendingSystemContinuation(WebSocketManager webSocketManager, ContinuationImpl suspendContinuation) {
        super(suspendContinuation);
        this.socketManager = webSocketManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit changes, e.g. 0 becomes -2147483648.
        this.label |= Integer.MIN_VALUE;
        return this.socketManager.drainPendingSystem(this);
    }
}
