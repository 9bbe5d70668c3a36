package app.dashboard

import alredor.shared.app.prayertimes.signedInWithPlace
import alredor.shared.app.prayertimes.tashkent
import android.app.Activity
import app.checker.switches
import app.db.AppDatabase
import app.settings.Prayer
import feed.TaskStatus
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import start.AppRunner
import start.await
import start.awaitTexts
import start.click
import start.launch
import start.screenTexts
import start.scrollDown
import start.settle
import kotlin.time.Duration.Companion.hours

/**
 * The dashboard's cards open their screens: the missed-prayers card the prayer tracker's day, a user post
 * its own view (and back returns to the dashboard between them).
 */
@RunWith(AppRunner::class)
class DashboardCardsTest {
    @Test
    fun eachCardOpensItsScreen() {
        signedInWithPlace(tashkent, "Asia/Tashkent")
        // Asr two hours ago, still unmarked: the dashboard asks about it in its missed-prayers card.
        val time = Clock.System.now() - 2.hours
        val day = time.toLocalDateTime(TimeZone.currentSystemDefault()).date
        GlobalContext.get().get<AppDatabase>().prayerCheckerQueries
            .insertPrayerChecker(day.year, day.monthNumber, day.dayOfMonth, Prayer.Asr, time, TaskStatus.Pending, time, null)
        val activity = launch(null).get()
        val post = "Bugun masjidimizda iftorlik uyushtirildi"

        // The card's row merges its texts: the title, then the time.
        val missed = { t: String -> t.startsWith("Did you pray?") }
        assertTrue(click(activity, scrolledTo(activity, missed)))
        assertTrue(screenTexts(activity).toString(), await { switches(activity).isNotEmpty() })
        assertTrue(screenTexts(activity).toString(), screenTexts(activity).none(missed))

        activity.onBackPressedDispatcher.onBackPressed()
        settle()
        assertTrue(click(activity, scrolledTo(activity) { post in it }))
        // The post's own view: the dashboard's place header is gone and the post's text stays.
        val view = awaitTexts(activity) { "Tashkent" !in it }
        assertTrue(view.toString(), "Tashkent" !in view && view.any { post in it })
    }
}

/** Scrolls the dashboard's list down until a text that [shown] accepts is on screen, and returns it. */
private fun scrolledTo(activity: Activity, shown: (String) -> Boolean): String {
    val seen = linkedSetOf<String>()
    await { screenTexts(activity).also { seen += it }.any(shown) || run { scrollDown(activity, 300f); false } }
    return screenTexts(activity).firstOrNull(shown) ?: throw AssertionError("not shown among $seen")
}
