package app.compose.base;

import t0.f3_2;
import t0.r1_2;

public final class StateHolder {
    private final r1_2 state;

    public StateHolder() {

        // State starts as null until setState stores a cl.p_2.
        this.state = f3_2.h(null, null, 2, null);
    }

    public final void setState(cl.p_2 state) {
        this.state.setValue(state);
    }
}
