/*
 * One shared zero-length array that callers can return instead of allocating a new empty one.
 */
package flow2;

import kotlin.coroutines.Continuation;

public abstract class EmptyArrays {

    public static final Continuation[] EMPTY = new Continuation[0];
}
