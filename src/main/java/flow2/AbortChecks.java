/*
 * Rethrows the abort exception unless the given emitter is its owner; in that case it returns
 * normally.
 */
package flow2;

import flow.Emitter;

public abstract class AbortChecks {
    public static final void checkOwnership(AbortFlowException exception, Emitter emitter) {
        if (exception.owner != emitter) {
            throw exception;
        }
    }
}
