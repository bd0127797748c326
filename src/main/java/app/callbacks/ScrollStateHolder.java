/*
 * Holds a mutable state of PackedSize that starts from the packed value 0L.
 */
package app.callbacks;

import app.runtime.ComposeHelpers;
import app.runtime.MutableValue;
import app.unit.PackedSize;

public final class ScrollStateHolder implements ValueStateOwner {
    public final MutableValue stateHolder;

    public ScrollStateHolder() {
        this.stateHolder = ComposeHelpers.mutableStateOf(new PackedSize(0L));
    }
}
