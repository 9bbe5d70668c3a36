package app.dashboard

import alredor.shared.app.prayertimes.signedInWithPlace
import alredor.shared.app.prayertimes.tashkent
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRunner
import start.await
import start.launch
import start.screenTexts
import start.scrollDown

/**
 * The first tab shows the chosen place's day in its header and the stand-in's feed items below it; the Play
 * Store stand-in holds the app's own version, so no update item shows.
 */
@RunWith(AppRunner::class)
class DashboardTest {
    @Test
    fun theDashboardShowsThePlacesDayAndTheFeed() {
        signedInWithPlace(tashkent, "Asia/Tashkent")
        val activity = launch(null).get()
        // The newest moderated items of the stand-in's feed (its seed data) come first.
        val feedShown = { t: List<String> -> t.any { "Bugun masjidimizda iftorlik uyushtirildi" in it } }
        // The day's dial comes first in the list: the feed is scrolled to.
        assertTrue(screenTexts(activity).toString(), await { feedShown(screenTexts(activity)) || run { scrollDown(activity, 300f); false } })
        val texts = screenTexts(activity)
        assertTrue(texts.toString(), "Tashkent" in texts)
        assertTrue(texts.toString(), feedShown(texts))
        assertFalse(texts.toString(), "A new version of the app is available" in texts)
    }
}
