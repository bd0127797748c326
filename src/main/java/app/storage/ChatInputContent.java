/*
 * Restart callback for storageBar: it captures a StorageItem, two flags and the send and cancel
 * callbacks, then passes them on unchanged with the composer on each invoke.
 */
package app.storage;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.storage2.StorageItem;

public final class ChatInputContent implements kotlin.jvm.functions.Function2 {
    public final boolean isEnabled;
    public final boolean isVisible;
    public final kotlin.jvm.functions.Function0 onCancel;
    public final kotlin.jvm.functions.Function0 onSend;
    public final StorageItem state;

    /**
     * changed is accepted but dropped; invoke sends flags derived from the constant 1 instead of
     * the caller's value.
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
        Composer composer = (Composer) obj;
        // Only the composer argument is used; the second invoke argument plays no part in the
        // flags.
        int changed = RecomposeScopeImplKt.updateChangedFlags(1);
        StorageComposables.storageBar(this.state, this.isEnabled, this.isVisible, this.onSend, this.onCancel, composer, changed);
        return kotlin.Unit.INSTANCE;
    }
}
