package legacy

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.galvanor.muslimtaqvim.R
import com.galvanor.muslimtaqvim.SahifaRoyhattanOtish
import com.galvanor.muslimtaqvim.SlideInMenuActivity
import com.galvanor.muslimtaqvim.StartActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import start.AppRunner
import start.writePng
import java.io.File
import java.time.Duration

/**
 * On a phone of 360 by 740 dp, the way in from the start by touch: the registration wizard's pages by its next
 * button, then each page of the menu by its row. On each screen every control, and every text with words, has room
 * on the screen; each tap lands on the control it aims at.
 */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class ScreenWalkTest {
    /** Taps the middle of [view] as a finger would, after checking it shows there with room. */
    private fun tap(activity: Activity, view: View) {
        val place = place(view)
        assertTrue("${name(view)} has no room on the screen: $place", !place.isEmpty && screen.contains(place.centerX(), place.centerY()))
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, time, action, place.exactCenterX(), place.exactCenterY(), 0)
            activity.window.decorView.dispatchTouchEvent(event)
            event.recycle()
        }
        idle(1)
    }

    /** The phone's screen in px: the qualifiers' dp at the default density. */
    private val screen = Rect(0, 0, 360, 740)

    private fun place(view: View): Rect = IntArray(2).also { view.getLocationOnScreen(it) }.let { Rect(it[0], it[1], it[0] + view.width, it[1] + view.height) }

    private fun name(view: View) = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("${view.id}")
        else "${view.javaClass.simpleName} \"${(view as? TextView)?.text}\""

    /** The controls and worded texts that show but lack room: 0 px, or outside the screen where nothing scrolls them in. */
    private fun faults(window: View, title: String): List<String> {
        writePng(window, File("target/walk/$title.png"))
        val found = mutableListOf<String>()
        fun visit(view: View, scrolls: Boolean) {
            if (view.visibility != View.VISIBLE) return
            val control = view.isClickable && view !is AdapterView<*> || view is EditText || view is CompoundButton || view is Spinner || view is AdapterView<*> && view.adapter != null ||
                view is TextView && !view.text.isNullOrBlank() || view is ImageView && view.drawable != null
            val place = place(view)
            if (control && (place.isEmpty || !scrolls && !screen.contains(place))) found += "$title: ${name(view)} at $place"
            if (view !is ViewGroup) return
            val inner = scrolls || view is ScrollView || view is AbsListView || view is Spinner
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                // A pager shows one page: the others wait beside it.
                if (view is ViewPager && child.left != view.scrollX) continue
                visit(child, inner)
            }
        }
        visit(window, false)
        return found
    }

    @Test
    fun walkByTouch() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(AccountManager.get(app)).addAccount(Account("user@example.org", "com.google"))
        val start = Robolectric.buildActivity(StartActivity::class.java, Intent(app, StartActivity::class.java)).setup().get()
        idle(2)
        val wizard = Robolectric.buildActivity(SahifaRoyhattanOtish::class.java, shadowOf(start).nextStartedActivity).setup().get()
        idle(2)
        val faults = mutableListOf<String>()
        val pager = wizard.findViewById<ViewPager>(R.id.pager)!!
        val frame = Canvas(Bitmap.createBitmap(screen.width(), screen.height(), Bitmap.Config.ARGB_8888))
        repeat(5) { page ->
            faults += faults(wizard.window.decorView, "wizard$page")
            if (page == 4) storePlace(app) // on the settings page
            tap(wizard, wizard.findViewById<View>(R.id.next)!!)
            if (page == 4) return@repeat
            assertEquals(page + 1, pager.currentItem)
            // Robolectric draws no frames: each drawing moves the pager's slide on, as a frame would.
            repeat(100) {
                if (pager.scrollX != pager.width * pager.currentItem) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
                    wizard.window.decorView.draw(frame)
                }
            }
            assertEquals(pager.width * pager.currentItem, pager.scrollX)
        }
        val menu = Robolectric.buildActivity(SlideInMenuActivity::class.java, shadowOf(wizard).nextStartedActivity).setup().get()
        idle(2)
        faults += faults(menu.window.decorView, "menu")
        val rows = menu.findViewById<ListView>(R.id.left_drawer)!!
        val title = menu.findViewById<TextView>(R.id.title)!!
        for (row in 1 until rows.adapter.count - 1) { // the last row closes the app
            menu.onKeyUp(KeyEvent.KEYCODE_MENU, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU))
            idle(1)
            tap(menu, rows.getChildAt(row - rows.firstVisiblePosition))
            assertEquals(rows.adapter.getItem(row), title.text.toString().substringBefore(" ("))
            faults += faults(menu.window.decorView, "page$row")
            // A page's own button in the bar: where it opens a dialog, the dialog too.
            val own = menu.findViewById<View>(R.id.rightIcon)!!
            if (!own.isShown) continue
            tap(menu, own)
            val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: continue
            faults += faults(dialog.window!!.decorView, "page$row-dialog")
            dialog.dismiss()
            idle(1)
        }
        assertEquals(emptyList<String>(), faults)
    }
}
