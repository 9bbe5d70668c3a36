/*
 * Declares resume, cancel-handler registration, context access and a compare-and-set on state.
 */
package app.flow;

import xn.e1_2;

public interface ResumeTarget {

    void resume(Object value);

    void invokeOnCancel(e1_2 disposer);

    uk.g_2 getContext();

    boolean compareAndSetState(Object expect, Object update);
}
