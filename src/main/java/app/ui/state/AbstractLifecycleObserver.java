/*
 * Abstract base declaring LifecycleObserver without implementing its three methods.
 */
package app.ui.state;

public abstract class AbstractLifecycleObserver implements LifecycleObserver {
}
