/*
 * Resumes SyncRepository.saveMessage, carrying a ChatMessageUI, strings, a timestamp, a count and
 * a repository slot for that method between suspensions. invokeSuspend stores the resume value,
 * sets the label's sign bit and re-enters saveMessage with this object, returning its result
 * unchanged.
 */
package app.messaging3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import com.cyvofen.govchat.core.model.ChatMessageUI;

public final class SaveMessageContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public SyncRepository savedRepo;
    public String savedId;
    public String savedText;
    public ChatMessageUI savedMessage;
    public Long savedTimestamp;
    public String savedKey;
    public int savedCount;
    public final SyncRepository repository;

    public SaveMessageContinuation(SyncRepository syncRepository, ContinuationImpl suspendContinuation) {
        super(suspendContinuation);
        this.repository = syncRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.saveMessage(null, null, null, this);
    }
}
