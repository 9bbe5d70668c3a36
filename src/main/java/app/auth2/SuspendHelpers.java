/*
 * Supplies the default body behind SuspendAction.isSignedIn: callSuspend forwards to
 * callSuspendDefault, which returns null without touching the continuation.
 */
package app.auth2;

import kotlin.coroutines.Continuation;

public abstract class SuspendHelpers {

    public static Object callSuspend(SuspendAction self, Continuation $completion) {
        return callSuspendDefault(self, $completion);
    }

    public static Object callSuspendDefault(SuspendAction self, Continuation $completion) {
        return null;
    }
}
