/*
 * Reacts to audio focus changes when kind is not 0; kind 0 ignores every change. A focus loss sets
 * the interruption flag in InterruptionState, except during an active call. Regaining focus clears
 * that flag.
 */
package audio;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import app.call.manager.LiveKitSessionManager;

import java.lang.ref.Reference;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final int kind;

    public AudioFocusListener(int i) {
        this.kind = i;
    }

    private final void handleFocusChange(int i) {}

    @Override
    public final void onAudioFocusChange(int i) {
        switch (this.kind) {
            case 0:
                return;
            default:
                // Focus loss (transient, ducking or permanent) mutes the microphone unless the call manager says otherwise
                if (i == -3 || i == -2 || i == -1) {
                    // appContext is a Reference, so both the reference and its referent may be
                    // null. Either null skips the in-call check, and the interruption is recorded.
                    Reference reference = LiveKitSessionManager.appContext;
                    if (reference != null) {
                        Context context = (Context) reference.get();
                        if (context != null && CallAudioManager.getInstance(context).getInCall()) {
                            return;
                        }
                    }
                    InterruptionState.markExternalInterruption(i);
                    return;
                }
                // Only 1, AUDIOFOCUS_GAIN, continues; any other value returns without clearing the
                // flag.
                if (i != 1) {
                    return;
                }
                MutableStateFlow mutableStateFlow = InterruptionState.interruptionFlow;
                // The flag is cleared only when it is currently true, which avoids a redundant set
                // and a duplicate log line.
                if (((Boolean) mutableStateFlow.getValue()).booleanValue()) {
                    mutableStateFlow.setValue(Boolean.FALSE);
                    Log.i("InterruptionAudio", "Fin de l'interruption : micro rendu à l'utilisateur");
                    return;
                }
                return;
        }
    }
}
