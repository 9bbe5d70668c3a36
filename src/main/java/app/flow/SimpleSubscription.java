/*
 * Implements Subscription as an immutable holder: the constructor stores a value and three q_2
 * callbacks, and each getter returns its stored field. It defines no equals or hashCode, so two
 * instances with equal fields still compare by identity.
 */
package app.flow;

import cl.q_2;

public final class SimpleSubscription implements Subscription {
    private final Object value;
    private final q_2 onSuccess;
    private final q_2 onError;
    private final q_2 onCancel;

    public SimpleSubscription(
        Object value,
        q_2 onSuccess,
        q_2 onError,
        q_2 onCancel
    ) {
        this.value = value;
        this.onSuccess = onSuccess;
        this.onError = onError;
        this.onCancel = onCancel;
    }

    @Override
    public q_2 getOnSuccess() {
        return this.onSuccess;
    }

    @Override
    public q_2 getOnCancel() {
        return this.onCancel;
    }

    @Override
    public q_2 getOnError() {
        return this.onError;
    }

    @Override
    public Object getValue() {
        return this.value;
    }
}
