/*
 * Keeps one SyncMessage across suspension of SyncRepository.processSyncMessage. When resumed, it
 * stores the incoming value and ORs Integer.MIN_VALUE into stateFlags. It then re-enters
 * processSyncMessage on its owner, with three nulls followed by this frame.
 */
package app.messaging3;

import com.cyvofen.govchat.data.remote.model.SyncMessage;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepoSyncMessageContinuation extends ContinuationImpl {

    public Object result;
    public final SyncRepository owner;
    public SyncMessage message;
    public int stateFlags;

    public RepoSyncMessageContinuation(SyncRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateFlags |= Integer.MIN_VALUE;
        return owner.processSyncMessage(null, null, null, this);
    }
}
