/*
 * Flips whether one call's long id is in a shared selection set held in a MutableState, so each
 * invocation reverses the last one.
 */
package chat;

import com.cyvofen.govchat.core.model.ChatListItem;

import java.util.Set;

import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

public final class ToggleCallAction implements Function0 {
    public final ChatListItem.CallItem $call;
    public final MutableState $selection$delegate;

    public ToggleCallAction(ChatListItem.CallItem callItem, MutableState mutableState) {
        this.$call = callItem;
        this.$selection$delegate = mutableState;
    }

    @Override
    public final Object invoke() {
        long id = this.$call.getCall().getId();
        MutableState mutableState = this.$selection$delegate;
        // Reads the state, then removes the id if present or adds it if absent, and stores the new
        // set. Example: with {5}, toggling 5 gives {} and toggling 7 gives {5, 7}.
        mutableState.setValue(((Set) mutableState.getValue()).contains(Long.valueOf(id)) ? SetsKt.minus((Set) mutableState.getValue(), Long.valueOf(id)) : SetsKt.plus((Set) mutableState.getValue(), Long.valueOf(id)));
        return Unit.INSTANCE;
    }
}
