package app.dhikr

import alredor.scheduler.signInWithPlace
import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import app.prefs.Preferences
import app.prefs.setDhikrCountRemembered
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import androidx.compose.ui.semantics.SemanticsActions
import start.AppRunner
import start.click
import start.topBarButtons
import start.awaitTexts
import start.launch
import start.offMain
import start.settle

/**
 * The in-app dhikr counter counts taps on its ball against the target from the count kept before, the
 * count is kept for the next start, and a target picked in the counter's settings is the one the count reaches (and starts again from).
 */
@RunWith(AppRunner::class)
class DhikrCounterTest {
    @Test
    fun tapsCountAndTheCountIsKept() {
        signInWithPlace()
        // A count kept from before: once it shows, the counter has loaded and a tap is not overwritten by the load.
        offMain { setDhikrCountRemembered(GlobalContext.get().get<Preferences>().store(), 1) }
        val activity = launch("https://deeplinks.example/dhikr").get()
        awaitTexts(activity) { it.take(3) == listOf("1", "/", "33") }
        settle() // the screen's opening recomposition ends; a tap in its midst would be dropped with it
        repeat(3) { tapCenter(activity) }
        assertEquals(listOf("4", "/", "33"), awaitTexts(activity) { it.firstOrNull() == "4" }.take(3))

        activity.finish()
        val again = launch("https://deeplinks.example/dhikr").get()
        assertEquals(listOf("4", "/", "33"), awaitTexts(again) { it.firstOrNull() == "4" }.take(3))

        topBarButtons(again).last().config[SemanticsActions.OnClick].action!!()
        awaitTexts(again) { "Count 33" in it }
        click(again, "Count 33")
        awaitTexts(again) { "100" in it }
        click(again, "11")
        awaitTexts(again) { "Count 11" in it }
        again.onBackPressedDispatcher.onBackPressed()
        awaitTexts(again) { it.take(3) == listOf("4", "/", "11") }
        settle()
        repeat(7) { tapCenter(again) }
        assertEquals(listOf("0", "/", "11"), awaitTexts(again) { it.firstOrNull() == "0" }.take(3))
        // A tap during the last one's turn counts as well.
        tapCenter(again, rounds = 1)
        tapCenter(again)
        assertEquals(listOf("2", "/", "11"), awaitTexts(again) { it.firstOrNull() == "2" }.take(3))
    }

    /** A finger's tap on the middle of the screen, where the ball is; the next tap comes once its 200 ms turn has ended, or after [rounds] frames. */
    private fun tapCenter(activity: Activity, rounds: Int = 20) {
        val view = activity.findViewById<android.view.View>(android.R.id.content)!!
        val (x, y) = view.width / 2f to view.height / 2f
        val down = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        settle(3)
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        settle(rounds)
    }
}
