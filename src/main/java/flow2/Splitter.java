package flow2;

import kotlin.coroutines.Continuation;

/**
 * Implementations decide whether an event applies and which continuations it yields; split may
 * return EmptyArrays.EMPTY.
 */
public abstract class Splitter {
    public abstract boolean matches(Object event);

    public abstract Continuation[] split(Object event);
}
