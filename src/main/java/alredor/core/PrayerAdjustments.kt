/*
 * Serializable record holding one Double per time: fajr, sunrise, dhuhr, asr, maghrib and isha.
 */
package alredor.core

import kotlinx.serialization.Serializable

@Serializable
data class PrayerAdjustments(
    val fajr: Double,
    val sunrise: Double,
    val dhuhr: Double,
    val asr: Double,
    val maghrib: Double,
    val isha: Double,
)
