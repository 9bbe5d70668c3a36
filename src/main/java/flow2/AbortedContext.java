/*
 * Wraps a context together with the throwable that ended it. All four Context2 operations go
 * straight to the delegate, so lookups and folds behave as on the delegate. plus and minusKey
 * return the delegate's result, so the wrapper and its cause are not carried into the new context.
 */
package flow2;

import coroutines.Context2;
import kotlin.jvm.functions.Function2;

public final class AbortedContext implements Context2 {
    /**
     * Read directly by callers; no method here uses it.
     */
    public final Throwable cause;
    private final Context2 delegate;

    public AbortedContext(Throwable cause, Context2 delegate) {
        this.cause = cause;
        this.delegate = delegate;
    }

    @Override
    public Context2 plus(Context2 context) {
        return this.delegate.plus(context);
    }

    @Override
    public Object fold(Object initial, Function2 operation) {
        return this.delegate.fold(initial, operation);
    }

    @Override
    public Context2.Element get(Context2.Key key) {
        return this.delegate.get(key);
    }

    @Override
    public Context2 minusKey(Context2.Key key) {
        return this.delegate.minusKey(key);
    }
}
