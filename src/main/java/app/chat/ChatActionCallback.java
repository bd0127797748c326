/*
 * Applies a time-to-live through TtlManager.setGlobalTtl and then dismisses the UI that triggered
 * it. The long field is passed straight through as the duration with true, while zero instead
 * sends the settings' defaultDurationMs with false. The index decides how state and target are
 * read. Indexes 0 and 1 run identical steps: they unwrap the settings from a Compose State and
 * then clear a MutableState flag. Any other index takes the settings directly and calls a
 * Function0 afterwards.
 */
package app.chat;

import app.cache.GlobalTtlSettings;

import app.coroutines.TtlManager;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;

public final class ChatActionCallback implements Function0 {
    public final int index;
    public final long chatId;
    /**
     * Its runtime type depends on index: a State holding GlobalTtlSettings for 0 and 1,
     * GlobalTtlSettings itself otherwise. A mismatch throws ClassCastException inside invoke.
     */
    public final Object state;
    /**
     * Likewise a MutableState of Boolean for indexes 0 and 1, or a Function0 for any other index.
     */
    public final Object target;

    public ChatActionCallback(long chatId, Object state, Object target, int index) {
        this.index = index;
        this.chatId = chatId;
        this.state = state;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int index = this.index;
        Unit unit = Unit.INSTANCE;
        Object target = this.target;
        Object state = this.state;
        long chatId = this.chatId;
        switch (index) {
            case 0:
                {
                    State settingsState = (MutableState) state;
                    MutableState visibleState = (MutableState) target;
                    // A zero value falls back to the duration from the settings.
                    if (chatId == 0L) {
                        CoroutineScope scope = TtlManager.scope;
                        TtlManager.setGlobalTtl(((GlobalTtlSettings) settingsState.getValue()).defaultDurationMs, false);
                    } else {
                        CoroutineScope scope = TtlManager.scope;
                        TtlManager.setGlobalTtl(chatId, true);
                    }
                    // This runs after the TTL call, so the flag is cleared only if setGlobalTtl
                    // returns without throwing.
                    visibleState.setValue(Boolean.FALSE);
                    return unit;
                }
            case 1:
                {
                    State settingsState = (MutableState) state;
                    MutableState visibleState = (MutableState) target;
                    if (chatId == 0L) {
                        CoroutineScope scope = TtlManager.scope;
                        TtlManager.setGlobalTtl(((GlobalTtlSettings) settingsState.getValue()).defaultDurationMs, false);
                    } else {
                        CoroutineScope scope = TtlManager.scope;
                        TtlManager.setGlobalTtl(chatId, true);
                    }
                    visibleState.setValue(Boolean.FALSE);
                    return unit;
                }
            // Every index other than 0 or 1, including negative ones, lands here.
            default:
                {
                    GlobalTtlSettings settings = (GlobalTtlSettings) state;
                    Function0 callback = (Function0) target;
                    if (chatId == 0L) {
                        CoroutineScope scope = TtlManager.scope;
                        TtlManager.setGlobalTtl(settings.defaultDurationMs, false);
                    } else {
                        CoroutineScope scope = TtlManager.scope;
                        TtlManager.setGlobalTtl(chatId, true);
                    }
                    // The callback's return value is discarded; Unit is returned instead.
                    callback.invoke();
                    return unit;
                }
        }
    }
}
