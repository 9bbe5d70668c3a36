package app.shared;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.StateFlow;

public interface MediaSession {
    /**
     * Suspending call; the Continuation receives the result once the update flow completes.
     */
    Object awaitResult(Continuation<? super Unit> var1);

    StateFlow<UpdateState> getFlow();

    void refresh();

    void clear();
}
