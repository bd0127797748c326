package audio;

import app.core.AudioRouteManager;

import hk.a_2;

import sj.y_2;

/**
 * Zero-argument callback chosen by kind: 0 releases the manager and clears bluetoothFirst, 1 only
 * releases, and any other value calls getAudioSwitch.
 */
public final class FocusReleaseAction implements a_2 {
    public final int kind;
    public final AudioRouteManager target;

    public FocusReleaseAction(AudioRouteManager audioRouteManager, int i) {
        this.kind = i;
        this.target = audioRouteManager;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                AudioRouteManager target = this.target;
                target.release();
                target.bluetoothFirst = false;
                return y_2.a;
            case 1:
                this.target.release();
                return y_2.a;
            default:
                this.target.getAudioSwitch();
                return y_2.a;
        }
    }
}
