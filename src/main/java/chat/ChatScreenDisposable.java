/*
 * Disposal handler that resets UIStateTracker's current chat to null when its effect leaves the
 * composition.
 */
package chat;

import com.cyvofen.govchat.ui.common.UIStateTracker;

public final class ChatScreenDisposable implements androidx.compose.runtime.DisposableEffectResult {
    @Override
    public final void dispose() {
        UIStateTracker.INSTANCE.setCurrentChat(null);
    }
}
