/*
 * Wraps one MutableState with an action code fixed at construction, so a single class can serve as
 * many different no-argument UI callbacks. invoke switches on the code: 0, 1, 2, 8, 10, 11, 19, 21
 * and 24 store TRUE; 3, 4, 5, 9, 12, 14, 15, 16, 18, 22 and any unlisted code store FALSE; 6, 7
 * and 13 flip the stored Boolean. Codes 17 and 23 call ChatScreenKt.writeBoolState with false and
 * 20 with true; 25 and 26 call ChatContent.setOverlayVisible with true and false. Codes 27 and 28
 * write nothing and return the held value instead of Unit.
 */
package app.auth.ui;

import chat.ChatScreenKt;

import app.chat2.ChatContent;

import java.util.List;

import kotlin.jvm.functions.Function0;

import androidx.compose.runtime.MutableState;

public final class StateActionRunner implements Function0 {
    public final int action;
    public final MutableState state;

    /**
     * Every code except 27 dereferences the state, and 27 tests it for null first, so a null state
     * works only with code 27.
     */
    public StateActionRunner(MutableState mutableState, int action) {
        this.action = action;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                MutableState mutableState = this.state;
                Boolean bool = Boolean.TRUE;
                mutableState.setValue(bool);
                return kotlin.Unit.INSTANCE;
            case 1:
                this.state.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            case 2:
                this.state.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            case 3:
                MutableState mutableState2 = this.state;
                Boolean bool2 = Boolean.FALSE;
                mutableState2.setValue(bool2);
                return kotlin.Unit.INSTANCE;
            case 4:
                this.state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 5:
                this.state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 6:
                MutableState mutableState3 = this.state;
                // Reads the value, then writes its negation: a stored false becomes true and a
                // stored true becomes false. A null value fails on unboxing with
                // NullPointerException, and a non-Boolean value fails with ClassCastException.
                mutableState3.setValue(Boolean.valueOf(!((Boolean) mutableState3.getValue()).booleanValue()));
                return kotlin.Unit.INSTANCE;
            case 7:
                MutableState mutableState4 = this.state;
                mutableState4.setValue(Boolean.valueOf(!((Boolean) mutableState4.getValue()).booleanValue()));
                return kotlin.Unit.INSTANCE;
            case 8:
                this.state.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            case 9:
                this.state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 10:
                this.state.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            case 11:
                this.state.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            case 12:
                this.state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 13:
                MutableState mutableState5 = this.state;
                mutableState5.setValue(Boolean.valueOf(!((Boolean) mutableState5.getValue()).booleanValue()));
                return kotlin.Unit.INSTANCE;
            case 14:
                this.state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 15:
                this.state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 16:
                this.state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 17:
                ChatScreenKt.writeBoolState(this.state, false);
                return kotlin.Unit.INSTANCE;
            case 18:
                this.state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 19:
                this.state.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            case 20:
                ChatScreenKt.writeBoolState(this.state, true);
                return kotlin.Unit.INSTANCE;
            case 21:
                this.state.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            case 22:
                this.state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 23:
                ChatScreenKt.writeBoolState(this.state, false);
                return kotlin.Unit.INSTANCE;
            case 24:
                this.state.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            case 25:
                ChatContent.setOverlayVisible(this.state, true);
                return kotlin.Unit.INSTANCE;
            case 26:
                ChatContent.setOverlayVisible(this.state, false);
                return kotlin.Unit.INSTANCE;
            case 27:
                if (this.state != null) {
                    // Returns the held List itself, so callers using code 27 get a List or null
                    // rather than Unit.
                    return (List) this.state.getValue();
                }
                return null;
            case 28:
                Boolean valueOf = (Boolean) this.state.getValue();
                // Unboxing here makes a null value throw NullPointerException instead of being
                // returned.
                valueOf.booleanValue();
                return valueOf;
            // Codes outside 0 to 28, such as -1 or 29, land here and store FALSE.
            default:
                this.state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
        }
    }
}
