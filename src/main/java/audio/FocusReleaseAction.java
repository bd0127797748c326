/*
 * Deferred action on an AudioRouteManager, chosen by kind. Kind 0 releases the manager and clears
 * bluetoothFirst, kind 1 only releases it, and any other kind calls getAudioSwitch and discards
 * the result.
 */
package audio;

import app.core.AudioRouteManager;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class FocusReleaseAction implements Function0 {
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
                // The flag is reset after release, so release still runs with its previous value.
                target.bluetoothFirst = false;
                return Unit.INSTANCE;
            case 1:
                this.target.release();
                return Unit.INSTANCE;
            default:
                this.target.getAudioSwitch();
                return Unit.INSTANCE;
        }
    }
}
