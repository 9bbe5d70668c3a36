package alerts

import alredor.core.AdhanSoundType
import alredor.core.PrayerAlertSound

/**
 * One prayer's alert as the setup screens show it: the stored alert plus the type of its sound,
 * looked up from the listed prayer sounds (null when the sound is not listed).
 */
data class PrayerAlert2(
    val enabled: Boolean,
    val sound: PrayerAlertSound?,
    val soundType: AdhanSoundType?,
    val remind: Int,
)

/**
 * The seven prayer alerts of the setup screens, with the stored ignoreMute flag.
 */
data class PrayerAlerts2(
    val ignoreMute: Boolean,
    val fajr: PrayerAlert2,
    val duha: PrayerAlert2,
    val dhuhr: PrayerAlert2,
    val asr: PrayerAlert2,
    val maghrib: PrayerAlert2,
    val isha: PrayerAlert2,
    val tahajjud: PrayerAlert2,
)
