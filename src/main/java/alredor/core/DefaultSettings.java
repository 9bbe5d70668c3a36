package alredor.core;

public abstract class DefaultSettings {

    /**
     * Built once when the class loads. getSettings hands out this same object to every caller, so
     * no caller gets a separate copy.
     */
    private static final UserSettings settings = new UserSettings(
            new NotificationSettings(
                true,
                true,
                true
            ),
            new PrayerAlerts(
                false,
                new PrayerAlert(
                    true,
                    PrayerAlertSound.Companion.getAdhanMishary1(),
                    15,
                    null
                ),
                // mask 6: the second and third arguments take their defaults
                new PrayerAlert(
                    false,
                    (PrayerAlertSound)null,
                    0,
                    6,
                    null
                ),
                new PrayerAlert(
                    true,
                    PrayerAlertSound.Companion.getSoundTeeTee(),
                    15,
                    null
                ),
                new PrayerAlert(
                    true,
                    PrayerAlertSound.Companion.getSoundTeeTee(),
                    15,
                    null
                ),
                new PrayerAlert(
                    true,
                    PrayerAlertSound.Companion.getDefaultSound(),
                    15,
                    null
                ),
                new PrayerAlert(
                    true,
                    PrayerAlertSound.Companion.getDefaultSound(),
                    15,
                    null
                ),
                new PrayerAlert(
                    false,
                    (PrayerAlertSound)null,
                    0,
                    6,
                    null
                )
            ),
            // mask 252: the arguments from the third on take their defaults
            false,
            null,
            null,
            null,
            false,
            0.0f,
            252,
            null
        );

    /**
     * Always returns the same instance; nothing is copied.
     */
    public static final UserSettings getSettings() {
        return settings;

    }

}
