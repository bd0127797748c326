/*
 * Builds a table from each SignalType ordinal to a case number from 1 to 8 for eight call-related
 * signal types, so a switch can branch on small ints; every other signal type keeps the default 0.
 */
package app.messaging3;

import com.cyvofen.govchat.core.model.SignalType;

public abstract class CallSignalOrdinalMap {
    public static final int[] $SwitchMap$com$cyvofen$govchat$core$model$SignalType;

    static {
        // The array is sized by values().length, so any constant's ordinal indexes it, e.g.
        // OFFER's slot holds 1.
        int[] ordinals = new int[SignalType.values().length];
        ordinals[SignalType.OFFER.ordinal()] = 1;
        ordinals[SignalType.ICE_CANDIDATE.ordinal()] = 2;
        ordinals[SignalType.ANSWER.ordinal()] = 3;
        ordinals[SignalType.CALL_ACCEPT.ordinal()] = 4;
        ordinals[SignalType.HANGUP.ordinal()] = 5;
        ordinals[SignalType.BUSY.ordinal()] = 6;
        ordinals[SignalType.CALL_TIMEOUT.ordinal()] = 7;
        ordinals[SignalType.CAMERA_STATE.ordinal()] = 8;
        $SwitchMap$com$cyvofen$govchat$core$model$SignalType = ordinals;
    }
}
