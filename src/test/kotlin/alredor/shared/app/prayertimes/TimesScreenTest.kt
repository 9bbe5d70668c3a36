package alredor.shared.app.prayertimes

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRunner
import start.awaitTexts
import start.launch

/** The times screen from its deep link shows the chosen place with its method and the day's prayers, each with its time. */
@RunWith(AppRunner::class)
class TimesScreenTest {
    @Test
    fun theDaysTimesOfThePlaceShow() {
        signedInWithPlace(tashkent, "Asia/Tashkent")
        val activity = launch("https://deeplinks.example/times").get()
        // A row reads the prayer's name, then its time (after an adjustment in brackets, where one is set).
        val prayers = listOf("Fajr", "Sunrise", "Dhuhr", "Asr")
        val shows = { texts: List<String> -> prayers.all { p -> texts.any { it.matches(Regex("$p( \\(.*\\))? \\d{2}:\\d{2}")) } } }
        val texts = awaitTexts(activity) { shows(it) }
        assertTrue(texts.toString(), shows(texts))
        assertTrue(texts.toString(), texts.any { it.startsWith("Tashkent ") })
    }
}
