/*
 * Handler work for a CallAudioManager, chosen by kind. Kind 0, kind 3 and the default each play a
 * short tone on a new ToneGenerator and post its release. Kind 1 resets the audio through
 * resetAudio. Kind 2 starts ringback only while the manager is not released.
 */
package audio;

import android.media.ToneGenerator;
import android.util.Log;

public final class ToneRunnable implements Runnable {
    public final int kind;
    public final CallAudioManager owner;

    public ToneRunnable(CallAudioManager callAudioManager, int i) {
        this.kind = i;
        this.owner = callAudioManager;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                CallAudioManager manager = this.owner;
                try {
                    // The tone lasts 400 ms and its release is posted 1000 ms out, so the
                    // generator outlives the tone by 600 ms. A creation failure is logged and
                    // nothing is posted.
                    ToneGenerator toneGenerator = new ToneGenerator(0, 40);
                    toneGenerator.startTone(22, 400);
                    manager.mainHandler.postDelayed(new ToneReleaseTask(toneGenerator, 0), 1000L);
                } catch (Exception e) {
                    Log.e("CallAudioManager", "Error playing waiting tone", e);
                }
                return;
            }
            case 1:
                CallAudioManager.resetAudio(this.owner);
                return;
            case 2: {
                CallAudioManager manager = this.owner;
                if (!manager.released) {
                    manager.ringbackPlayer.startRingback();
                    // ringbackActive copies the player's playing field as read right after
                    // startRingback.
                    manager.ringbackActive = manager.ringbackPlayer.playing;
                    return;
                }
                return;
            }
            case 3: {
                CallAudioManager manager = this.owner;
                try {
                    ToneGenerator toneGenerator2 = new ToneGenerator(0, 100);
                    // A 100 ms tone released after 150 ms, 50 ms after it ends. Failures are
                    // dropped without logging, unlike kind 0.
                    toneGenerator2.startTone(25, 100);
                    manager.mainHandler.postDelayed(new ToneReleaseTask(toneGenerator2, 1), 150L);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            default: {
                CallAudioManager manager = this.owner;
                try {
                    ToneGenerator toneGenerator3 = new ToneGenerator(0, 100);
                    toneGenerator3.startTone(26, 100);
                    manager.mainHandler.postDelayed(new ToneReleaseTask(toneGenerator3, 2), 150L);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
        }
    }
}
