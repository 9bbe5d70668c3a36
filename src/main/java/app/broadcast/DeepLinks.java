/*
 * Narrows a DeepLink to its WorkingLink subtype; any other value, including null, yields null.
 */
package app.broadcast;

import alredor.shared.DeepLink;

public abstract class DeepLinks {

    public static DeepLink.WorkingLink asWorkingLink(DeepLink deepLink) {
        if (deepLink instanceof DeepLink.WorkingLink) {
            return (DeepLink.WorkingLink) deepLink;
        }
        return null;
    }
}
