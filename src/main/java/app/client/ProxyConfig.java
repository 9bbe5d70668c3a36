/*
 * Holds a Proxy that starts null and a maxRetries field starting at 4.
 */
package app.client;

import java.net.Proxy;

public abstract class ProxyConfig {

    private Proxy proxy;
    private int maxRetries = 4;

    public final Proxy getProxy() {
        return proxy;
    }
}
