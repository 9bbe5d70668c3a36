/*
 * Declares three lifecycle callbacks. The nested Defaults class gives empty static bodies that
 * implementers such as NoOpLifecycleObserver can delegate to.
 */
package app.ui.state;

public interface LifecycleObserver {
    void onStart();

    void onResume();

    void onStop();

    abstract class Defaults {

        public static void onStart(LifecycleObserver thiz) {
        }

        public static void onResume(LifecycleObserver thiz) {
        }

        public static void onStop(LifecycleObserver thiz) {
        }
    }
}
