/*
 * Default-argument bridge for scheduleNotificationsAndUpdateWidgets that fills omitted arguments,
 * then calls the repository.
 */
package app.shared;

import shared.NotificationRepository;

public abstract class NotificationsKt {
    public static void scheduleNotificationsAndUpdateWidgets$default(
	NotificationRepository notificationScheduler,
	boolean doImmediately, 
	long delayInMillis,
	int mask, 
	Object object) {
        // A non-null trailing argument is rejected with UnsupportedOperationException before any
        // default is applied.
        if (object != null) {
            throw new UnsupportedOperationException(
		"Super calls with default arguments not supported in this target, function: scheduleNotificationsAndUpdateWidgets");
        }
        // Mask bit 1 defaults doImmediately to false; bit 2 defaults the delay to 0.
        if ((mask & 1) != 0) {
            doImmediately = false;
        }
        if ((mask & 2) != 0) {
            delayInMillis = 0L;
        }
        notificationScheduler.scheduleNotificationsAndUpdateWidgets(doImmediately, delayInMillis);
    }
}
