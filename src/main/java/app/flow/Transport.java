/*
 * Declares send with a response callback and observe with a notification callback.
 */
package app.flow;

import cl.l_2;
import cl.p_2;

public interface Transport {

    void send(fo.d_2 request, l_2 onResponse);

    void observe(Subscription subscription, p_2 onNotification);
}
