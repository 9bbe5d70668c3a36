package flow2;

import coroutines.Context2;
import kotlin.coroutines.Continuation;
import coroutines.EmptyContext;

/**
 * A continuation that does nothing. resumeWith discards any result, and getContext returns
 * EmptyContext, set once when the class loads.
 */
final class EmptyContinuation implements Continuation {
    public static final EmptyContinuation INSTANCE = new EmptyContinuation();
    private static final Context2 context;

    @Override
    public Context2 getContext() {
        return context;
    }

    @Override
    public void resumeWith(Object result) {
    }

    private EmptyContinuation() {
    }

    static {
        context = EmptyContext.INSTANCE;
    }
}
