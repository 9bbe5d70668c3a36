/*
 * Exposes one static getter that returns c1_2.b() on every call.
 */
package app.client;

import xn.c1_2;
import xn.j0_2;

public abstract class DispatcherProvider {

    public static final j0_2 getDispatcher() {
        return c1_2.b();
    }
}
