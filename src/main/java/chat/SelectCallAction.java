/*
 * Adds one call's id to a shared selection set held in a MutableState. Running it again for the
 * same call leaves the set equal.
 */
package chat;

import com.cyvofen.govchat.core.model.ChatListItem;

import java.util.Set;

import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

public final class SelectCallAction implements Function0 {
    public final ChatListItem.CallItem $call;
    public final MutableState $selection$delegate;

    public SelectCallAction(ChatListItem.CallItem callItem, MutableState mutableState) {
        this.$call = callItem;
        this.$selection$delegate = mutableState;
    }

    @Override
    public final Object invoke() {
        long id = this.$call.getCall().getId();
        MutableState mutableState = this.$selection$delegate;
        // plus returns a new set that is stored back, so readers of the state see a new value.
        // Example: {3} plus 7 gives {3, 7}, and {3} plus 3 gives {3}.
        mutableState.setValue(SetsKt.plus((Set) mutableState.getValue(), Long.valueOf(id)));
        return Unit.INSTANCE;
    }
}
