/*
 * A flow that holds an integer as its latest value.
 */
package flow2;

import app.flow2.Options;
import flow.BufferedFlow;
import flow.StateFlowSource;

final class CounterStateFlow extends BufferedFlow
        implements StateFlowSource {
    @Override
    public Integer getValue() {
        synchronized (this) {
            return ((Number) this.latestValue()).intValue();
        }
    }

    public final boolean tryAdd(int delta) {
        synchronized (this) {
            // The read, add and emit happen under the same lock as getValue. For example, latest 5
            // with tryAdd(3) emits 8. The int sum wraps on overflow.
            delta += ((Number) this.latestValue()).intValue();
            return tryEmit(delta);
        }
    }

    public CounterStateFlow(int initial) {
        super(1, Integer.MAX_VALUE, Options.DROP_OLDEST);
        // Emits initial here so getValue never reads an empty flow.
        tryEmit(initial);
    }
}
