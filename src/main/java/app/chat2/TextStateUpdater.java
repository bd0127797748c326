/*
 * Coroutine body that writes one value into a MutableState and never suspends. Kind 0 prefills a
 * TextFieldValue from text, and kinds 1 and 2 both store TtlManager.getEffectiveTtl(text). create
 * copies text, state and kind into a fresh instance for a new continuation. invoke builds one
 * through create and runs invokeSuspend on it at once.
 */
package app.chat2;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import app.coroutines.TtlManager;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class TextStateUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Selects the branch in all three methods. Any value other than 0 or 1 behaves as 2, and kinds
     * 1 and 2 run identical code.
     */
    public final int kind;
    public final String text;
    public final androidx.compose.runtime.MutableState textState;

    public TextStateUpdater(String text, androidx.compose.runtime.MutableState textState, Continuation continuation, int kind) {
        // The 2 given to SuspendLambda is the lambda's arity, matching Function2.
        super(2, continuation);
        this.kind = kind;
        this.text = text;
        this.textState = textState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0:
                String str = this.text;
                androidx.compose.runtime.MutableState mutableState = this.textState;
                return new TextStateUpdater(str, mutableState, continuation, 0);
            case 1:
                String str2 = this.text;
                androidx.compose.runtime.MutableState mutableState2 = this.textState;
                return new TextStateUpdater(str2, mutableState2, continuation, 1);
            default:
                String str3 = this.text;
                androidx.compose.runtime.MutableState mutableState3 = this.textState;
                return new TextStateUpdater(str3, mutableState3, continuation, 2);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // The value of invokeSuspend is dropped, and Unit is returned directly. This works
                // because no branch suspends.
                TextStateUpdater textStateUpdater = (TextStateUpdater) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit = Unit.INSTANCE;
                textStateUpdater.invokeSuspend(unit);
                return unit;
            case 1:
                TextStateUpdater textStateUpdater2 = (TextStateUpdater) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit2 = Unit.INSTANCE;
                textStateUpdater2.invokeSuspend(unit2);
                return unit2;
            default:
                TextStateUpdater textStateUpdater3 = (TextStateUpdater) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit3 = Unit.INSTANCE;
                textStateUpdater3.invokeSuspend(unit3);
                return unit3;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        androidx.compose.runtime.MutableState mutableState;
        Object newValue;
        switch (this.kind) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Each branch calls ResultKt.throwOnFailure on the incoming result before touching state.
                ResultKt.throwOnFailure(obj);
                String str = this.text;
                // Only prefill when the field is still empty, with the cursor at the end
                if (str.length() > 0 && ((androidx.compose.ui.text.input.TextFieldValue) this.textState.getValue()).getText().length() == 0) {
                    androidx.compose.runtime.MutableState mutableState2 = this.textState;
                    newValue = JavaCompose.textFieldValue(str, str.length(), str.length());
                    mutableState = mutableState2;
                    break;
                }
                // Returning here bypasses the shared setValue below, so the state keeps its value.
                return Unit.INSTANCE;
            case 1:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // TtlManager.scope is only read into a local. The stored value is whatever
                // getEffectiveTtl returns for text, so the state must accept that type.
                CoroutineScope scope = TtlManager.scope;
                mutableState = this.textState;
                newValue = TtlManager.getEffectiveTtl(this.text);
                break;
            default:
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                CoroutineScope scope2 = TtlManager.scope;
                mutableState = this.textState;
                newValue = TtlManager.getEffectiveTtl(this.text);
                break;
        }
        // Each branch reaches this line by break, and kind 0 reaches it only when its prefill
        // condition held.
        mutableState.setValue(newValue);
        return Unit.INSTANCE;
    }
}
