/*
 * Drives the times settings screen from its deep link. It opens the current place, then the add
 * button that appears, then the button labelled by outlinedButtonTwoText, and waits for a
 * "Uzbekistan Tashkent" row in the offline list.
 */
package app.addplace

import alredor.shared.app.prayertimes.signedInWithPlace
import alredor.shared.app.prayertimes.tashkent
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.platform.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRunner
import start.await
import start.awaitTexts
import start.click
import start.launch
import start.screenTexts

/** The add-place screen, opened from the times settings' place list, opens the offline city list. */
@RunWith(AppRunner::class)
class AddPlaceOfflineCitiesTest {
    @Test
    fun theAddPlaceScreenOpensTheOfflineCities() {
        signedInWithPlace(tashkent, "Asia/Tashkent")
        val context = ApplicationProvider.getApplicationContext<Context>()
        val settings = launch("https://deeplinks.example/times/settings").get()
        awaitTexts(settings) { "Place Tashkent, Uzbekistan" in it }
        val add = context.getString(R.string.settingsButtonLabel)
        // The add label shows only once the place row is opened, so the click and the label check
        // are retried together until both hold.
        assertTrue(await { click(settings, "Place Tashkent, Uzbekistan") && add in screenTexts(settings) })
        assertTrue(click(settings, add))

        // await retries the click until that button is on screen, because the add screen appears
        // only after the click above.
        assertTrue(await { click(settings, context.getString(R.string.outlinedButtonTwoText)) })
        val cities = awaitTexts(settings) { "Uzbekistan Tashkent" in it }
        assertTrue(cities.toString(), "Uzbekistan Tashkent" in cities)
    }
}
