/*
 * Delayed cleanup for a ToneGenerator. Kind 0 only releases it; any other kind stops the tone
 * first and then releases it. Any exception is swallowed, so the run ends quietly.
 */
package audio;

import android.media.ToneGenerator;

public final class ToneReleaseTask implements Runnable {
    public final int kind;
    public final ToneGenerator generator;

    public ToneReleaseTask(ToneGenerator toneGenerator, int i) {
        this.kind = i;
        this.generator = toneGenerator;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ToneGenerator generator = this.generator;
                try {
                    // Kind 0 skips stopTone: ToneRunnable kind 0 plays its tone for 400 ms and
                    // posts this task 1000 ms later, after the tone is over.
                    generator.release();
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 1:
                ToneGenerator generator2 = this.generator;
                try {
                    generator2.stopTone();
                    generator2.release();
                    return;
                } catch (Exception ignored2) {
                    return;
                }
            default:
                ToneGenerator generator3 = this.generator;
                try {
                    generator3.stopTone();
                    generator3.release();
                    return;
                } catch (Exception ignored3) {
                    return;
                }
        }
    }
}
