/*
 * Replays a countdown display: each invoke hands the stored value and changed flags back to
 * AppHelpers.showCountdown with the given Composer.
 */
package app.chat.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.calls.AppHelpers;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class ReplyPreviewLambda implements Function2 {
    public final int kind;
    public final long value;
    public final int changedFlags;

    public ReplyPreviewLambda(long value, int changedFlags, int kind) {
        this.kind = kind;
        this.value = value;
        this.changedFlags = changedFlags;
    }

    @Override // hk.Function2
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Both branches make the same call, so kind has no effect on the result.
        switch (kind) {
            case 0:
                // Bit 0 is or-ed into the saved flags before
                // RecomposeScopeImplKt.updateChangedFlags receives them; the Integer argument is
                // only unboxed.
                AppHelpers.showCountdown(this.value, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            default:
                AppHelpers.showCountdown(this.value, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
