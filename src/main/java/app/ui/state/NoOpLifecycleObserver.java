/*
 * Package-private singleton LifecycleObserver whose three callbacks forward to the empty
 * LifecycleObserver.Defaults methods, so every call does nothing; the private constructor keeps
 * INSTANCE as the only value.
 */
package app.ui.state;

final class NoOpLifecycleObserver implements LifecycleObserver {
    public static final NoOpLifecycleObserver INSTANCE = new NoOpLifecycleObserver();

    @Override
    public void onStart() {
        LifecycleObserver.Defaults.onStart(this);
    }

    @Override
    public void onResume() {
        LifecycleObserver.Defaults.onResume(this);
    }

    @Override
    public void onStop() {
        LifecycleObserver.Defaults.onStop(this);
    }

    private NoOpLifecycleObserver() {
    }
}
