package app.auth2;

import uk.d_2;

public abstract class SuspendHelpers {

    /**
     * callSuspend only forwards, and callSuspendDefault returns null for every self and
     * completion.
     */
    public static Object callSuspend(SuspendAction self, d_2 $completion) {
        return callSuspendDefault(self, $completion);
    }

    public static Object callSuspendDefault(SuspendAction self, d_2 $completion) {
        return null;
    }
}
