/*
 * Holds the suspended state of the static SyncRepository.sendChatMessage: the message, room id,
 * repository and token are kept across suspension. On resume, invokeSuspend stores the incoming
 * value, sets the top bit of stateFlags and re-enters sendChatMessage with null arguments and this
 * frame.
 */
package app.messaging3;

import com.cyvofen.govchat.core.model.ChatMessageUI;

import java.io.IOException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChatSendContinuation extends ContinuationImpl {

    public ChatMessageUI message;
    public String roomId;
    public SyncRepository repo;
    public Object result;
    public int stateFlags;
    public String token;

    public ChatSendContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateFlags |= Integer.MIN_VALUE;
        SyncRepository instance = SyncRepository.instance;
        return SyncRepository.sendChatMessage(null, null, this);
    }
}
