/*
 * A no-argument callback whose kind field chooses its action. For kinds 0, 1 and 2, participant
 * holds a one-argument function, which is passed the blocked user's id, the LinkedDeviceItem or
 * the MentionCandidate found in state. Any other kind writes the ParticipantState's identity into
 * the MutableState held in state. Every branch returns Unit.
 */
package app.ui.panic;

import app.groupcall.ui.ParticipantTiles;
import app.security.BlockedUserItem;
import app.security.LinkedDeviceItem;

import androidx.compose.runtime.MutableState;

import com.cyvofen.govchat.core.model.MentionCandidate;
import com.cyvofen.govchat.core.model.ParticipantState;

public final class ParticipantCallback implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object participant;
    public final Object state;

    public ParticipantCallback(int kind, Object participant, Object state) {
        this.kind = kind;
        this.participant = participant;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object participant = this.participant;
        Object state = this.state;
        switch (kind) {
            case 0:
                ((kotlin.jvm.functions.Function1) participant).invoke(((BlockedUserItem) state).userId);
                return unit;
            case 1:
                ((kotlin.jvm.functions.Function1) participant).invoke((LinkedDeviceItem) state);
                return unit;
            case 2:
                ((kotlin.jvm.functions.Function1) participant).invoke((MentionCandidate) state);
                return unit;
            default:
                // Any kind other than 0, 1 or 2 lands here, including negative values. Participant
                // must then be a ParticipantState and state a MutableState, or the casts throw
                // ClassCastException.
                MutableState selectedIdentity = (MutableState) state;
                String identity = ((ParticipantState) participant).getIdentity();
                float tileDimension = ParticipantTiles.tileWidth;
                selectedIdentity.setValue(identity);
                return unit;
        }
    }
}
