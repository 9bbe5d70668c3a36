package flow2;

import flow.Emitter;

import java.util.concurrent.CancellationException;

/**
 * Carries the emitter that aborted a flow, so only that emitter treats the abort as its own.
 */
public final class AbortFlowException extends CancellationException {

    public final transient Emitter owner;

    public AbortFlowException(Emitter owner) {
        super("Flow was aborted, no more elements needed");
        this.owner = owner;
    }

    /**
     * Records an empty stack and returns this without capturing frames, which makes each throw
     * cheap.
     */
    @Override
    public Throwable fillInStackTrace() {
        this.setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
