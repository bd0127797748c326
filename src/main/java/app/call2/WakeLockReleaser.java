/*
 * Releases a PowerManager wake lock when Compose calls dispose on this DisposableEffectResult.
 * Both variant branches behave the same: they release only if the lock is non-null and currently
 * held, so a repeated dispose or a lock that was never acquired does nothing.
 */
package app.call2;

import android.os.PowerManager;

public final class WakeLockReleaser implements androidx.compose.runtime.DisposableEffectResult {
    public final int variant;
    public final PowerManager.WakeLock wakeLock;

    public WakeLockReleaser(PowerManager.WakeLock wakeLock, int i) {
        this.variant = i;
        this.wakeLock = wakeLock;
    }

    @Override
    public final void dispose() {
        switch (this.variant) {
            case 0:
                PowerManager.WakeLock wakeLock = this.wakeLock;
                // Checking isHeld first avoids calling release on an unheld reference-counted
                // lock, which would throw.
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                    return;
                }
                return;
            default:
                PowerManager.WakeLock wakeLock2 = this.wakeLock;
                if (wakeLock2 != null && wakeLock2.isHeld()) {
                    wakeLock2.release();
                    return;
                }
                return;
        }
    }
}
