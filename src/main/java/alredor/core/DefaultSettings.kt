package alredor.core

object DefaultSettings {

    /**
     * Built once when the object loads. Every caller gets this same object, so no caller gets a
     * separate copy.
     */
    val settings: UserSettings = UserSettings(
        notifications = NotificationSettings(
            true,
            true,
            true
        ),
        prayerAlerts = PrayerAlerts(
            false,
            PrayerAlert(true, PrayerAlertSound.adhanMishary1, 15),
            PrayerAlert(false),
            PrayerAlert(true, PrayerAlertSound.soundTeeTee, 15),
            PrayerAlert(true, PrayerAlertSound.soundTeeTee, 15),
            PrayerAlert(true, PrayerAlertSound.defaultSound, 15),
            PrayerAlert(true, PrayerAlertSound.defaultSound, 15),
            PrayerAlert(false)
        ),
    )
}

/**
 * Always returns the same instance; nothing is copied.
 */
fun defaultUserSettings(): UserSettings = DefaultSettings.settings
