package hijri

import kotlinx.datetime.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * HijriDateConverter turns a Gregorian day into the Hijri date the calendar shows (the Umm al-Qura
 * tables); checked by hand against the published calendar.
 */
class HijriConversionTest {
    @Test
    fun firstOfRamadan1445AndTheDayOfSacrifice1444() {
        // 11 March 2024 was 1 Ramadan 1445, a Monday (day 1 of the ISO week); Tashkent is UTC+5.
        assertEquals(HijriDate(1445, 9, 1, 1), HijriDateConverter(LocalDateTime(2024, 3, 11, 0, 0), 18000, 0.0, 0).toInfo())
        // 28 June 2023 was 10 Dhu al-Hijjah 1444, a Wednesday.
        assertEquals(HijriDate(1444, 12, 10, 3), HijriDateConverter(LocalDateTime(2023, 6, 28, 0, 0), -3600, 0.0, 0).toInfo())
    }
}
