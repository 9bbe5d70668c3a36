package counter

import alredor.core.Language
import hijri.HijriDate
import time.Timestamp

/**
 * The widget's snapshot of one day, as readPrayerTimes restores it from the widget preferences:
 * [theme] is the dark-theme flag, [color] the custom background color (-1 for the themed one) and
 * [shareText] the text the share button sends.
 */
class PrayerTimes(
    val theme: Boolean,
    val language: Language,
    val place: String,
    val timeToday: Timestamp,
    val dateHijri: HijriDate,
    val fajr: Timestamp,
    val checkerFajr: Boolean,
    val sunrise: Timestamp,
    val dhuhr: Timestamp,
    val checkerDhuhr: Boolean,
    val asr: Timestamp,
    val checkerAsr: Boolean,
    val maghrib: Timestamp,
    val checkerMaghrib: Boolean,
    val isha: Timestamp,
    val checkerIsha: Boolean,
    val nextFajr: Timestamp,
    val color: Int,
    val premiumAvailable: Boolean,
    val shareText: String?,
)
