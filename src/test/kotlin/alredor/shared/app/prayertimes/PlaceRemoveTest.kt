/*
 * Deletes the second saved place, Jakarta, from the times settings' place list and checks both the
 * stored user and the screen. addJakarta adds to the user that signedInWithPlace stored, so it
 * must follow it.
 */
package alredor.shared.app.prayertimes

import app.prefs.Preferences
import app.prefs.getAppUser
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import start.AppRunner
import start.await
import start.awaitTexts
import start.click
import start.clickButtonIn
import start.launch
import start.offMain
import start.screenTexts

/** A saved place's delete button in the times settings' place list removes it from the list and the user's places. */
@RunWith(AppRunner::class)
class PlaceRemoveTest {
    @Test
    fun aSavedPlaceIsRemoved() {
        signedInWithPlace(tashkent, "Asia/Tashkent")
        val store = GlobalContext.get().get<Preferences>().store()
        addJakarta()
        val settings = launch("https://deeplinks.example/times/settings").get()
        awaitTexts(settings) { "Place Tashkent, Uzbekistan" in it }
        assertTrue(await { click(settings, "Place Tashkent, Uzbekistan") && "Jakarta, Indonesia" in screenTexts(settings) })

        assertTrue(clickButtonIn(settings, "Jakarta, Indonesia"))
        // The store is polled off the main thread until no place has Jakarta's uniqueId, before
        // the list is checked.
        assertTrue(await { offMain { getAppUser(store) }!!.places.none { it.uniqueId == "JakartaIndonesia" } })
        // Waits until the row is gone; the assertion then reports the shown texts if it is still
        // there.
        val texts = awaitTexts(settings) { "Jakarta, Indonesia" !in it }
        assertFalse(texts.toString(), "Jakarta, Indonesia" in texts)
    }
}
