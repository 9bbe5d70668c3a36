/*
 * Switches the chosen place from Tashkent to a second saved place, Jakarta, through the times
 * settings, and checks that the times screen follows. signedInWithPlace and addJakarta must run
 * before any launch, since the screens read the stored user; each deep link launch gives a new
 * activity, so the Fajr row is read once before and once after the switch.
 */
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

/** Another of the user's places picked in the times settings becomes the chosen one, and the times follow it. */
@RunWith(AppRunner::class)
class PlaceChoiceTest {
    @Test
    fun anotherSavedPlaceBecomesTheChosenOne() {
        signedInWithPlace(tashkent, "Asia/Tashkent")
        addJakarta()
        val fajr = { texts: List<String> -> texts.firstOrNull { it.startsWith("Fajr ") } }
        val before = fajr(awaitTexts(launch("https://deeplinks.example/times").get()) { fajr(it) != null })

        val settings = launch("https://deeplinks.example/times/settings").get()
        awaitTexts(settings) { "Place Tashkent, Uzbekistan" in it }
        // The place list holds the user's other places only.
        assertTrue(await { click(settings, "Place Tashkent, Uzbekistan") && "Jakarta, Indonesia" in screenTexts(settings) })
        assertTrue("Tashkent, Uzbekistan" !in screenTexts(settings))
        assertTrue(click(settings, "Jakarta, Indonesia"))
        assertTrue(await { "Place Jakarta, Indonesia" in screenTexts(settings) })

        val after = awaitTexts(launch("https://deeplinks.example/times").get()) { texts -> texts.any { it.startsWith("Jakarta ") } }
        assertTrue(after.toString(), after.any { it.startsWith("Jakarta ") })
        // A Fajr row unlike the Tashkent one shows the times were recomputed for Jakarta, not only
        // relabelled.
        assertNotEquals(before, fajr(after))
    }
}
