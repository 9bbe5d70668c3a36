/*
 * Read-only view of a value and its success, cancel and error q_2 handlers.
 */
package app.flow;

import cl.q_2;

public interface SubscriptionData {

    q_2 getOnSuccess();

    q_2 getOnCancel();

    q_2 getOnError();

    Object getValue();
}
