package app.auth2;

import kotlin.coroutines.Continuation;

/**
 * A sign-in provider. run and isSignedIn are suspending: each takes the caller's completion as a
 * Continuation parameter and yields the signed-in user, or null.
 */
public interface SuspendAction {

    boolean isReady();

    Object run(Continuation<? super FAuthUser> completion);

    /**
     * A provider without this sign-in yields null.
     */
    default Object isSignedIn(Continuation<? super FAuthUser> $completion) {
        return SuspendHelpers.callSuspend(this, $completion);
    }
}
