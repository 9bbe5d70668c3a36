/*
 * Each test computes one day's prayer times for a place and compares them with reference values.
 * times builds a PrayerTimes from the coordinates, the zone's offset, the Asr factor, the
 * high-latitude rule and the method, and calculates from local midnight. It then maps each item's
 * name to minutes after midnight, and assertNear accepts up to one minute either way.
 */
package prayer

import app.settings.CalculationMethod
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.offsetAt
import kotlinx.datetime.plus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Times checked against an independent solar-position calculation (NOAA / Meeus, event solved at
 * its own instant); unless a test names its method, Fajr 18°, Isha 15°, Dhuhr five minutes after noon.
 */
class PrayerTimesTest {
    private fun times(lat: Double, lng: Double, zone: String, date: String, asr: Int, rule: CalculationMethod, method: MethodParams = MethodParams.DEFAULT): Map<String, Int> {
        val tz = TimeZone.of(zone)
        val start = LocalDate.parse(date).atStartOfDayIn(tz)
        val raw = PrayerTimes {
            latitude = lat
            longitude = lng
            // The offset is read at local noon rather than midnight, so on a night when daylight
            // saving changes, the day's own offset is used.
            utcOffsetSeconds = tz.offsetAt(start.plus(12, DateTimeUnit.HOUR)).totalSeconds
            asrFactor = asr
            highLatRule = rule
            calcMethod = method
            countryCode = null
        }.calculate(start, tz)
        // Asr at 17:40, for example, becomes "Asr" to 17 * 60 + 40 = 1060.
        return raw.toLocalSchedule(tz).items().associate { (it.time as LocalDateTime).let { t -> it.name.name to t.hour * 60 + t.minute } }
    }

    private fun assertNear(expected: Map<String, String>, actual: Map<String, Int>) {
        expected.forEach { (name, hm) ->
            val (h, m) = hm.split(":").map { it.toInt() }
            val got = actual.getValue(name)
            // Expected 12:30 is 750 minutes, so 749 to 751 pass; the message prints got without
            // zero padding, e.g. 12:5.
            assertTrue("$name: expected $hm, got ${got / 60}:${got % 60}", kotlin.math.abs(got - (h * 60 + m)) <= 1)
        }
    }

    @Test
    fun hanafiAsrInTashkentAtMidsummer() {
        // An Asr factor of 2 places Asr where an object's shadow exceeds its noon shadow by twice
        // its length.
        assertNear(
            mapOf("Fajr" to "02:41", "Sunrise" to "04:50", "Dhuhr" to "12:30", "Asr" to "17:40", "Maghrib" to "20:00", "Isha" to "21:42"),
            times(41.2995, 69.2401, "Asia/Tashkent", "2024-06-21", 2, CalculationMethod.None),
        )
    }

    @Test
    fun standardAsrNearTheEquator() {
        assertNear(
            mapOf("Fajr" to "04:48", "Sunrise" to "05:57", "Dhuhr" to "12:06", "Asr" to "15:09", "Maghrib" to "18:06", "Isha" to "19:03"),
            times(-6.2088, 106.8456, "Asia/Jakarta", "2024-03-15", 1, CalculationMethod.None),
        )
    }

    @Test
    fun ummAlQuraAnglesAndIshaMinutesInMakkah() {
        // Fajr at 18.5°, Isha 90 minutes after Maghrib.
        assertNear(
            mapOf("Fajr" to "05:13", "Sunrise" to "06:29", "Asr" to "15:54", "Maghrib" to "18:30", "Isha" to "20:00"),
            times(21.4225, 39.8262, "Asia/Riyadh", "2024-03-15", 1, CalculationMethod.None,
                MethodParams(Measure.Angle, 18.5, Measure.Angle, 1, Measure.Minutes, 0.0, Measure.Minutes, 90.0)),
        )
    }

    @Test
    fun fajrByMinutesLiesThatManyMinutesBeforeSunrise() {
        val times = times(21.4225, 39.8262, "Asia/Riyadh", "2024-03-15", 1, CalculationMethod.None,
            MethodParams(Measure.Minutes, 90.0, Measure.Angle, 1, Measure.Minutes, 0.0, Measure.Minutes, 90.0))
        // Exact equality here, unlike assertNear: a sunrise at 389 minutes requires Fajr at 299.
        assertEquals(times.getValue("Sunrise") - 90, times.getValue("Fajr"))
    }

    /**
     * Sunset 22:50 to sunrise 03:54 is 304 minutes, a seventh about 43.4: Isha 23:34 lies 44
     * minutes after sunset, Fajr 03:11 lies 43 before sunrise.
     */
    @Test
    fun oneSeventhOfTheNightAtHelsinkiMidsummer() {
        // The sun stays above -18° all night: Fajr and Isha lie a seventh of the night (sunset to sunrise) from it.
        assertNear(
            mapOf("Fajr" to "03:11", "Sunrise" to "03:54", "Maghrib" to "22:50", "Isha" to "23:34"),
            times(60.1699, 24.9384, "Europe/Helsinki", "2024-06-21", 1, CalculationMethod.OneSeventh),
        )
    }
}
