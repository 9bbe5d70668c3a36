/*
 * Accepts every value and drops it.
 */
package flow2;

import kotlin.coroutines.Continuation;
import exceptions.Unit;
import flow.Emitter;

public final class NopCollector
        implements Emitter {

    public static final NopCollector INSTANCE = new NopCollector();

    @Override
    public Object emit(Object value, Continuation continuation) {
        // Returns Unit at once and never suspends, so collecting through it runs a flow only for
        // its side effects.
        return Unit.INSTANCE;
    }

    private NopCollector() {
    }
}
