/*
 * Draws a toggle switch whose checked value comes from a boolean State and whose change handler is
 * a CallStateReducer tied to one string. The two variants differ only in the group key and in the
 * reducer variant, 5 or 6, so each keeps its own cached handler. The handler is remembered in the
 * composition and is rebuilt when the string changes.
 */
package app.chat.ui;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.call3.CallStateReducer;

import app.ui.avatar.SwitchStyle;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import kotlin.Unit;

public final class ValidationContent implements Function2 {
    /**
     * The string is the key that the remembered handler depends on. The State must hold a non-null
     * Boolean, since invoke unboxes it.
     */
    public ValidationContent(String string, State state, int variant) {
        this.variant = variant;
        this.initials = string;
        this.checkedState = state;
    }

    public final int variant;

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.variant) {
            case 0:
                {
                    Composer composer = (Composer) p1;
                    // Compose passes change flags in p2. When their low two bits equal 2 and the
                    // composer is skipping, nothing is drawn and the whole group is skipped.
                    if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // Reading the State during composition makes this body observe it, so a
                        // new value recomposes the switch.
                        boolean checked = (Boolean) this.checkedState.getValue();
                        // b0 opens a group that composer.endReplaceGroup() closes. Keep the pair balanced
                        // around the cached lookup.
                        composer.startReplaceGroup(-1691957974);
                        String str = this.initials;
                        boolean changed = composer.changed(str);
                        Object obj = composer.rememberedValue();
                        // The cached handler is rebuilt only when initials changes or the slot
                        // still holds Composer.Companion.getEmpty(). Otherwise the stored instance is reused.
                        if (changed || obj == Composer.Companion.getEmpty()) {
                            // This branch binds reducer variant 5 and the other branch binds 6, so
                            // the two switches send their changes to different reducers.
                            obj = new CallStateReducer(str, 5);
                            composer.updateRememberedValue(obj);
                        }
                        Function1 onCheckedChange = (Function1) obj;
                        composer.endReplaceGroup();
                        // The switch gets the current value and the remembered handler, and the
                        // last argument of 0 passes no change flags.
                        SwitchStyle.toggleSwitch(checked, onCheckedChange, null, composer, 0);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) p1;
                    if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        boolean checked = (Boolean) this.checkedState.getValue();
                        // Using a different group key from the first branch keeps each variant's
                        // remembered handler in its own slot.
                        composer.startReplaceGroup(-1691935506);
                        String str = this.initials;
                        boolean changed = composer.changed(str);
                        Object obj = composer.rememberedValue();
                        if (changed || obj == Composer.Companion.getEmpty()) {
                            obj = new CallStateReducer(str, 6);
                            composer.updateRememberedValue(obj);
                        }
                        Function1 onCheckedChange = (Function1) obj;
                        composer.endReplaceGroup();
                        SwitchStyle.toggleSwitch(checked, onCheckedChange, null, composer, 0);
                    }
                    return Unit.INSTANCE;
                }
        }
    }

    public final String initials;
    public final State checkedState;
}
