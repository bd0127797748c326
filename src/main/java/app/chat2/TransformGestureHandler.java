/*
 * Applies one step of a transform gesture to stored scale and offset state. The scale is
 * multiplied by zoom and clamped to 1..5. The accumulated pan is then clamped to half the extra
 * width and height on each side. At scale 1 the offset resets to zero. Offsets are two float bit
 * patterns packed in a long, x in the high 32 bits and y in the low.
 */
package app.chat2;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.ranges.RangesKt;

public final class TransformGestureHandler implements Function4 {
    public final PointerInputScope sizeSource;
    public final MutableFloatState scaleState;
    public final MutableState offsetState;

    public TransformGestureHandler(PointerInputScope sizeSource, MutableFloatState scaleState, MutableState offsetState) {
        this.sizeSource = sizeSource;
        this.scaleState = scaleState;
        this.offsetState = offsetState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        // The centroid is cast but not used afterwards. Only pan and zoom affect the result.
        Offset centroid = (Offset) obj;
        Offset pan = (Offset) obj2;
        float zoom = (Float) obj3;
        ((Float) obj4).getClass();
        MutableFloatState floatState = this.scaleState;
        // The new scale is the stored scale times zoom, passed through RangesKt.coerceIn with bounds 1 and 5.
        // The fourth argument is only cast.
        float scale = RangesKt.coerceIn(floatState.getFloatValue() * zoom, 1.0f, 5.0f);
        floatState.setFloatValue(scale);
        MutableState mutableState = this.offsetState;
        if (scale > 1.0f) {
            long size = JavaCompose.pointerInputSize(this.sizeSource);
            float extraScale = scale - 1;
            float divisor = 2;
            // Largest allowed offset so the zoomed content still covers the bounds
            float maxX = (int) (size >> 32) * extraScale / divisor;
            float maxY = (int) (size & 0xffffffffL) * extraScale / divisor;
            float currentX = Float.intBitsToFloat((int) (((Offset) mutableState.getValue()).getPackedValue() >> 32));
            float offsetX = RangesKt.coerceIn(Float.intBitsToFloat((int) (pan.getPackedValue() >> 32)) + currentX, -maxX, maxX);
            float currentY = Float.intBitsToFloat((int) (((Offset) mutableState.getValue()).getPackedValue() & 0xffffffffL));
            float offsetY = RangesKt.coerceIn(Float.intBitsToFloat((int) (pan.getPackedValue() & 0xffffffffL)) + currentY, -maxY, maxY);
            long packedX = Float.floatToRawIntBits(offsetX);
            // The mask stops y's sign bit from filling the high half when the int widens to long,
            // which would corrupt x.
            long packed = Float.floatToRawIntBits(offsetY) & 0xffffffffL | packedX << 32;
            mutableState.setValue(JavaCompose.boxOffset(packed));
        } else {
            // Scale can only be exactly 1 here, after clamping, so there is no room to pan and the
            // offset goes back to zero.
            mutableState.setValue(JavaCompose.boxOffset(0L));
        }
        return Unit.INSTANCE;
    }
}
