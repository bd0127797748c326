package app.storage;

import app.storage2.StorageItem;

public final class ChatInputContent implements kotlin.jvm.functions.Function2 {
    public final boolean isEnabled;
    public final boolean isVisible;
    public final kotlin.jvm.functions.Function0 onCancel;
    public final kotlin.jvm.functions.Function0 onSend;
    public final StorageItem state;

    /**
     * The changed argument is discarded.
     */
    public ChatInputContent(StorageItem storageItem, boolean isEnabled, boolean isVisible, kotlin.jvm.functions.Function0 onSend, kotlin.jvm.functions.Function0 onCancel, int changed) {
        this.state = storageItem;
        this.isEnabled = isEnabled;
        this.isVisible = isVisible;
        this.onSend = onSend;
        this.onCancel = onCancel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        m2.r_2 composer = (m2.r_2) obj;
        // Every call passes C(1), so the callee receives the same mask each time.
        int changed = m2.s_2.C(1);
        StorageComposables.storageBar(this.state, this.isEnabled, this.isVisible, this.onSend, this.onCancel, composer, changed);
        return kotlin.Unit.INSTANCE;
    }
}
