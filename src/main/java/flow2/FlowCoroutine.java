package flow2;

import coroutines.Context2;
import kotlin.coroutines.Continuation;
import internal.ScopeCoroutine;

/**
 * Decides how this scope coroutine reacts when a child is cancelled.
 */
final class FlowCoroutine extends ScopeCoroutine {

    public FlowCoroutine(Context2 context, Continuation continuation) {
        super(context, continuation);
    }

    @Override
    public boolean childCancelled(Throwable cause) {
        // A ChildCancelledException is reported as handled without cancelling this coroutine; any
        // other cause goes to cancelImpl.
        return cause instanceof ChildCancelledException?true:cancelImpl(cause);
    }
}
