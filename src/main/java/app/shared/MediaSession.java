package app.shared;

import kotlin.coroutines.Continuation;
import flow.StateFlowSource;

public interface MediaSession {
    /**
     * Suspending call; the Continuation receives the result once sync completes.
     */
    Object sync(Continuation var1);

    StateFlowSource getFlow();

    void refresh();

    void clear();
}
