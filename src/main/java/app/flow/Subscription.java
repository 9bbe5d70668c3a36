/*
 * Adds nothing to SubscriptionData; SimpleSubscription implements it and Transport.observe accepts
 * it.
 */
package app.flow;

public interface Subscription extends SubscriptionData {
}
