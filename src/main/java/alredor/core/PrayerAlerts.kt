/*
 * Holds one serializable PrayerAlert per prayer, fajr through tahajjud, plus a single ignoreMute
 * flag for the whole set.
 */
package alredor.core

import kotlinx.serialization.Serializable

@Serializable
public data class PrayerAlerts(
    val ignoreMute: Boolean,
    val fajr: PrayerAlert,
    val duha: PrayerAlert,
    val dhuhr: PrayerAlert,
    val asr: PrayerAlert,
    val maghrib: PrayerAlert,
    val isha: PrayerAlert,
    val tahajjud: PrayerAlert,
)
