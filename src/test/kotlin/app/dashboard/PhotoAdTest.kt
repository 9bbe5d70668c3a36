/*
 * Checks that the feed's "Baraka Kitoblar" ad row can be scrolled to and that clicking it makes
 * the server record exactly one ad-open event for that ad's id.
 */
package app.dashboard

import alredor.shared.app.prayertimes.signedInWithPlace
import alredor.shared.app.prayertimes.tashkent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRunner
import start.await
import start.awaitTexts
import start.click
import start.launch
import start.screenTexts
import start.scrollDown
import start.standInRecords

/** The stand-in's own photo ad shows in the dashboard's feed, and opening it records its open event there. */
@RunWith(AppRunner::class)
class PhotoAdTest {
    @Test
    fun theFeedsPhotoAdShowsAndItsOpenIsRecorded() {
        signedInWithPlace(tashkent, "Asia/Tashkent")
        val activity = launch(null).get()
        // Waiting for the first feed post means the feed has loaded before any scrolling starts.
        awaitTexts(activity) { t -> t.any { "Bugun masjidimizda" in it } }
        // Each check scrolls down by 400 first, so await keeps scrolling the list until the ad row
        // is on screen.
        val adShown = {
            scrollDown(activity, 400f)
            screenTexts(activity).any { it.startsWith("Baraka Kitoblar") }
        }
        assertTrue(screenTexts(activity).toString(), await(adShown))
        assertTrue(click(activity, screenTexts(activity).first { it.startsWith("Baraka Kitoblar") }))
        assertTrue(await { standInRecords<Map<String, Any?>>("adEvents").isNotEmpty() })
        // single() also fails if the one click recorded more than one event.
        val event = standInRecords<Map<String, Any?>>("adEvents").single()
        assertEquals(listOf("ad-open", "65c10f00a1b2c3d4e5f60105"), listOf(event["kind"], event["adId"]))
    }
}
