/*
 * Resumes WebSocketManager.uploadNewPreKeys, with a List slot for that method. invokeSuspend
 * stores the resume value, sets the label's sign bit and re-enters uploadNewPreKeys with this
 * object, returning its result or suspension marker unchanged.
 */
package app.messaging3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.List;

public final class UploadNewPreKeysContinuation extends ContinuationImpl {

    public int label;

    public List savedList;
    public final WebSocketManager socketManager;
    public Object result;

    public UploadNewPreKeysContinuation(WebSocketManager webSocketManager, ContinuationImpl suspendContinuation) {
        super(suspendContinuation);
        this.socketManager = webSocketManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.socketManager.uploadNewPreKeys(this);
    }
}
