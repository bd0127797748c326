/*
 * Wraps one state object and reports its b field through isEnabled.
 */
package room;

import oj.j_2;

public final class RoomStateHolder {
    public final j_2 state;

    public RoomStateHolder(j_2 state) {
        this.state = state;
    }

    public final boolean isEnabled() {
        return state.b;
    }
}
