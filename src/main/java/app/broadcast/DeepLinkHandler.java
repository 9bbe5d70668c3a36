/*
 * Callback contract that receives one DeepLink per call through onDeepLink.
 */
package app.broadcast;

import alredor.shared.DeepLink;

public interface DeepLinkHandler {
    void onDeepLink(DeepLink deepLink);
}
