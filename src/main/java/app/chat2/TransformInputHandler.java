/*
 * Pointer input handler that wires scaleState and offsetState into a gesture loop chosen by kind.
 * Kind 0 wraps a new TransformGestureHandler in a3_2 and passes it to y2_2.e. Any other kind
 * passes SwitchFunction tag 25 with both states to x2_2.d. A suspended marker is returned
 * unchanged, and anything else becomes Unit.
 */
package app.chat2;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import app.fling.a3_2;
import app.fling.x2_2;
import app.fling.y2_2;

import kotlin.coroutines.Continuation;

import app.dispatch3.SwitchFunction;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class TransformInputHandler implements PointerInputEventHandler {
    public final int kind;
    public final m2.d1_2 scaleState;
    public final m2.y0_2 offsetState;

    public TransformInputHandler(m2.d1_2 scaleState, m2.y0_2 offsetState, int kind) {
        this.kind = kind;
        this.scaleState = scaleState;
        this.offsetState = offsetState;
    }

    @Override
    public final Object invoke(u3.x_2 pointerInputScope, Continuation continuation) {
        switch (this.kind) {
            case 0:
                // A fresh handler is built on each invocation with this pointer scope, which it
                // uses for size lookups. Both state objects are shared with the creator of this
                // handler.
                TransformGestureHandler transformGestureHandler = new TransformGestureHandler(pointerInputScope, this.scaleState, this.offsetState);
                Object result = y2_2.e(pointerInputScope, new a3_2(transformGestureHandler, null), continuation);
                if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    result = Unit.INSTANCE;
                }
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            default:
                Object result2 = x2_2.d(pointerInputScope, new SwitchFunction(25, this.scaleState, this.offsetState), null, continuation, 14);
                return result2 != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result2;
        }
    }
}
