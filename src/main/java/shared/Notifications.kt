package shared

/**
 * Plans the next prayer notifications and redraws the widgets; see
 * [NotificationRepository.scheduleNotificationsAndUpdateWidgets].
 */
fun scheduleNotificationsAndUpdateWidgets(
    notificationRepository: NotificationRepository,
    doImmediately: Boolean = false,
    delayInMillis: Long = 0L,
) {
    notificationRepository.scheduleNotificationsAndUpdateWidgets(doImmediately, delayInMillis)
}
