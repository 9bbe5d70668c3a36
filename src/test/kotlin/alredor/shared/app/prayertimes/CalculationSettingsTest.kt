package alredor.shared.app.prayertimes

import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRunner
import start.await
import start.awaitTexts
import start.click
import start.launch
import start.screenTexts
import start.settle

/** Another calculation method picked in the times settings recomputes the day's times, and the choice stays. */
@RunWith(AppRunner::class)
class CalculationSettingsTest {
    @Test
    fun anotherMethodRecomputesTheTimes() {
        signedInWithPlace(tashkent, "Asia/Tashkent")
        val fajr = { texts: List<String> -> texts.firstOrNull { it.startsWith("Fajr ") } }
        val before = fajr(awaitTexts(launch("https://deeplinks.example/times").get()) { fajr(it) != null })

        val settings = launch("https://deeplinks.example/times/settings").get()
        val method = awaitTexts(settings) { texts -> texts.any { it.startsWith("Calculation method") } }.first { it.startsWith("Calculation method") }
        // The method list names each method in the user's language (the seeded Muslim World League is "Musulmon olami ligasi").
        assertTrue(await { click(settings, method); settle(); "Musulmon olami ligasi" in screenTexts(settings) })
        assertTrue(click(settings, "Musulmon olami ligasi"))
        assertTrue(await { "Calculation method Musulmon olami ligasi" in screenTexts(settings) })

        val after = awaitTexts(launch("https://deeplinks.example/times").get()) { texts -> texts.any { it.startsWith("Tashkent Musulmon olami ligasi") } }
        assertTrue(after.toString(), after.any { it.startsWith("Tashkent Musulmon olami ligasi") })
        assertNotEquals(before, fajr(after))
    }
}
