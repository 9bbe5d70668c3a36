/*
 * Wraps the timeout in an fo.a_2, builds a request with b(), and hands it with onResponse to
 * Transport.send.
 */
package app.flow;

import cl.l_2;

public abstract class TimeoutRequests {

    public static final void sendWithTimeout(Transport receiver, long timeout, l_2 onResponse) {
        receiver.send(new fo.a_2(timeout).b(), onResponse);
    }
}
