package app.storage;

import app.chat.ui2.ChatBubbles;

import com.cyvofen.govchat.core.model.ReplyPreviewData;

/**
 * Two composables share this callback. text holds a String for kind 0 and a ReplyPreviewData for
 * kind 1, and is cast back per kind.
 */
public final class ReplyPreviewContent implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final long messageId;
    public final Object text;
    public final long chatId;
    public final int changed;

    public ReplyPreviewContent(long messageId, long chatId, int changed, String text) {
        this.kind = 0;
        this.messageId = messageId;
        this.text = text;
        this.chatId = chatId;
        this.changed = changed;
    }

    public ReplyPreviewContent(ReplyPreviewData text, long messageId, long chatId, int changed) {
        this.kind = 1;
        this.text = text;
        this.messageId = messageId;
        this.chatId = chatId;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                String label = (String) this.text;
                m2.r_2 composer = (m2.r_2) obj;
                // legendItem takes the label between the two longs, unlike ReplyPreviewCard, where
                // the data comes first.
                StorageComposables.legendItem(this.messageId, label, this.chatId, composer, m2.s_2.C(this.changed | 1));
                return kotlin.Unit.INSTANCE;
            default:
                ReplyPreviewData replyPreviewData = (ReplyPreviewData) this.text;
                m2.r_2 composer2 = (m2.r_2) obj;
                ChatBubbles.ReplyPreviewCard(replyPreviewData, this.messageId, this.chatId, composer2, m2.s_2.C(this.changed | 1));
                return kotlin.Unit.INSTANCE;
        }
    }
}
