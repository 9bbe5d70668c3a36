/*
 * Checks HijriDate.holiday, whose fourth argument is the weekday (5 is Friday, as the Juma cases
 * show): a fixed day such as 26 Ramadan wins even on a Friday, a Friday with no fixed day gives
 * Juma, and Raghaib needs a Thursday within Rajab's first seven days.
 */
package hijri

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class HijriDateTest {
    @Test
    fun fixedHolidaysWinOverJumaWhichIsOnlyTheFallback() {
        assertEquals(HijriHoliday.LaylatUlQadr, HijriDate(1445, 9, 26, 5).holiday)
        assertEquals(HijriHoliday.IydAlAdha, HijriDate(1445, 12, 10, 3).holiday)
        assertEquals(HijriHoliday.Mawlid, HijriDate(1446, 3, 12, 1).holiday)
        assertEquals(HijriHoliday.Juma, HijriDate(1446, 2, 3, 5).holiday)
        assertNull(HijriDate(1446, 2, 3, 1).holiday)
    }

    @Test
    fun raghaibIsTheFirstThursdayOfRajabOnly() {
        assertEquals(HijriHoliday.Raghaib, HijriDate(1446, 7, 4, 4).holiday)
        assertNull(HijriDate(1446, 7, 11, 4).holiday)
    }
}
