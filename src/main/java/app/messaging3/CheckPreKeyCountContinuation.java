/*
 * Resumes WebSocketManager.checkPreKeyCount. invokeSuspend stores the resume value, flags the
 * label and re-enters that method with this object, returning its result or suspension marker
 * unchanged.
 */
package app.messaging3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CheckPreKeyCountContinuation extends ContinuationImpl {
    public final WebSocketManager socketManager;

    public int label;

    public WebSocketManager savedManager;
    public Object result;

    public CheckPreKeyCountContinuation(WebSocketManager webSocketManager, ContinuationImpl suspendContinuation) {
        super(suspendContinuation);
        this.socketManager = webSocketManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE sets only the sign bit, e.g. label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.socketManager.checkPreKeyCount(this);
    }
}
