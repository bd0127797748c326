/*
 * Builds a table from each SignalType ordinal to a case number from 1 to 24 for 24 message,
 * acknowledgement, group, call-event and server signal types, so a switch can branch on small
 * ints. Types not listed here, such as OFFER, keep 0.
 */
package app.messaging3;

import com.cyvofen.govchat.core.model.SignalType;

public abstract class MessageSignalOrdinalMap {
    public static final int[] $SwitchMap$com$cyvofen$govchat$core$model$SignalType;

    static {
        // One slot per constant, each starting at 0, so an unlisted type matches none of the
        // numbered cases.
        int[] ordinals = new int[SignalType.values().length];
        // Numbers follow the order of these lines, e.g. USER_DIRECTORY gets 1 and
        // MULTI_RECIPIENT_MESSAGE gets 24. Reordering SignalType's constants leaves these numbers
        // as they are, because each slot is found through ordinal().
        ordinals[SignalType.USER_DIRECTORY.ordinal()] = 1;
        ordinals[SignalType.STATUS_UPDATE.ordinal()] = 2;
        ordinals[SignalType.ACCOUNT_DELETED.ordinal()] = 3;
        ordinals[SignalType.REPLENISH_KEYS.ordinal()] = 4;
        ordinals[SignalType.MISSED_CALL.ordinal()] = 5;
        ordinals[SignalType.ACK_SENT.ordinal()] = 6;
        ordinals[SignalType.ACK_DELIVERED.ordinal()] = 7;
        ordinals[SignalType.ACK_READ.ordinal()] = 8;
        ordinals[SignalType.GROUP_UPDATE.ordinal()] = 9;
        ordinals[SignalType.SYSTEM.ordinal()] = 10;
        ordinals[SignalType.TYPING.ordinal()] = 11;
        ordinals[SignalType.RECORDING.ordinal()] = 12;
        ordinals[SignalType.MESSAGE_DELETE.ordinal()] = 13;
        ordinals[SignalType.GROUP_CALL_START.ordinal()] = 14;
        ordinals[SignalType.GROUP_CALL_JOIN.ordinal()] = 15;
        ordinals[SignalType.GROUP_CALL_UPDATE.ordinal()] = 16;
        ordinals[SignalType.GROUP_CALL_END.ordinal()] = 17;
        ordinals[SignalType.CALL_EVENT.ordinal()] = 18;
        ordinals[SignalType.IDENTITY_RESET.ordinal()] = 19;
        ordinals[SignalType.LINKING_COMPLETE.ordinal()] = 20;
        ordinals[SignalType.SERVER_INFO.ordinal()] = 21;
        ordinals[SignalType.SERVER_CAPS.ordinal()] = 22;
        ordinals[SignalType.SEALED_SENDER.ordinal()] = 23;
        ordinals[SignalType.MULTI_RECIPIENT_MESSAGE.ordinal()] = 24;
        $SwitchMap$com$cyvofen$govchat$core$model$SignalType = ordinals;
    }
}
