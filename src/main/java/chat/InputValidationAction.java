/*
 * Zero-argument callback over three shared MutableState holders and an onSubmit function, whose
 * behavior depends on kind. Kind 0 submits the current set as a list and then resets all three
 * holders. Kinds 1 and 2 act only when mode holds AdhocCallSignals.Inscription and the input is
 * long enough or allowShort is true; they then pass the input to onSubmit and return its String
 * result, and otherwise return null.
 */
package chat;

import app.account.ui.AdhocCallSignals;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import java.util.List;
import java.util.Set;
import kotlin.Unit;
import androidx.compose.runtime.MutableState;
import kotlin.text.StringsKt;

public final class InputValidationAction implements Function0 {
    public final MutableState allowShort;
    public final int kind;
    public final MutableState mode;
    public final Function1 onSubmit;
    public final MutableState input;

    public InputValidationAction(Function1 function1, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, int i) {
        this.kind = i;
        this.onSubmit = function1;
        this.mode = mutableState;
        this.allowShort = mutableState2;
        this.input = mutableState3;
    }

    @Override // functions.Callback0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                MutableState mutableState = this.mode;
                // The set is copied into a new list before the reset below, so onSubmit still
                // receives the items after the state is emptied.
                final List selected = CollectionsKt.toList((Iterable) (Set) mutableState.getValue());
                this.onSubmit.invoke(selected);
                EmptySet empty = EmptySet.INSTANCE;
                // In this branch the first two holders hold sets and both are reset to the empty
                // set; the third holds a Boolean and is set to false.
                mutableState.setValue(empty);
                this.allowShort.setValue(empty);
                this.input.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 1:
                if (this.mode.getValue() == AdhocCallSignals.Inscription) {
                    // Kind 1 needs at least 8 characters unless allowShort is true: "abcdefg" (7)
                    // returns null, while "abcdefgh" (8) is submitted as typed, untrimmed.
                    if (((Boolean) this.allowShort.getValue()).booleanValue() || ((String) this.input.getValue()).length() >= 8) {
                        String value = (String) this.input.getValue();
                        return (String) this.onSubmit.invoke(value);
                    }
                }
                return null;
            default:
                if (this.mode.getValue() == AdhocCallSignals.Inscription) {
                    // Kind 2 needs only 3 characters and trims before submitting, but the length
                    // check uses the untrimmed text, so "  a" (3 characters) passes and "a" is
                    // submitted.
                    if (((Boolean) this.allowShort.getValue()).booleanValue() || ((String) this.input.getValue()).length() >= 3) {
                        String text = StringsKt.trim((String) this.input.getValue()).toString();
                        return (String) this.onSubmit.invoke(text);
                    }
                }
                return null;
        }
    }
}
