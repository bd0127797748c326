/*
 * Pointer input handler whose kind picks one of two coroutine paths over the same pointer scope.
 * Kind 0 wraps handler and state in f1.r0_2 for y2_2.e, and any other kind runs ej.i inside
 * coroutineScope. A suspended marker is returned as is, and any other result becomes Unit.
 */
package app.chat2;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import app.fling.y2_2;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;

public final class GestureInputHandler implements PointerInputEventHandler {
    public final int kind;
    public final Object handler;
    /**
     * Cast to m2.e1_2 for kind 0 and to c2.j1_2 otherwise, so kind must match the objects passed
     * in.
     */
    public final Object state;

    public GestureInputHandler(int kind, Object handler, Object state) {
        this.kind = kind;
        this.handler = handler;
        this.state = state;
    }

    @Override
    public final Object invoke(u3.x_2 pointerInputScope, Continuation continuation) {
        switch (this.kind) {
            case 0:
                Object result = y2_2.e(pointerInputScope,
                        new f1.r0_2((Function1) this.handler, (m2.e1_2) this.state, null, 3), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            default:
                Object result2 = CoroutineScopeKt.coroutineScope(
                        new ej.i(pointerInputScope, (r1.x0_2) this.handler, (c2.j1_2) this.state, null, 4), continuation);
                return result2 == CoroutineSingletons.COROUTINE_SUSPENDED ? result2 : Unit.INSTANCE;
        }
    }
}
