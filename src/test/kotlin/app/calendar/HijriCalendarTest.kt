package app.calendar

import alredor.shared.app.prayertimes.signedInWithPlace
import alredor.shared.app.prayertimes.tashkent
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRunner
import start.awaitTexts
import start.launch

/** The Hijri calendar's holiday list names each holiday (its name, "Raghaib Night", not its code name "Raghaib"). */
@RunWith(AppRunner::class)
class HijriCalendarTest {
    @Test
    fun theHolidayListNamesTheHolidays() {
        signedInWithPlace(tashkent, "Asia/Tashkent")
        val activity = launch("https://deeplinks.example/calendar").get()
        // The months shown always hold some of the fixed holidays.
        val names = listOf("Hijri New Year", "Mawlid", "Raghaib Night", "Baraat Night", "Start of Ramadan", "Laylat al-Qadr", "Eid al-Fitr", "Day of Arafa", "Eid al-Adha")
        val texts = awaitTexts(activity) { it.any(names::contains) }
        assertTrue(texts.toString(), texts.any(names::contains))
        val codeNames = listOf("Juma", "Raghaib", "Baraat", "Ramadan", "LaylatUlQadr", "IydAlFitr", "Arafa", "IydAlAdha", "HijriNewYear")
        assertFalse(texts.toString(), texts.any { it in codeNames })
    }
}
