/*
 * Signs in with a place, adds the widget through Robolectric's AppWidgetManager shadow and waits
 * until an update writes the place into it. It then checks the six time texts, checks that exactly
 * one of a second group of six views is visible, and checks that a click on one view starts
 * MainActivity.
 */
package alredor.widget

import alredor.MainActivity
import alredor.scheduler.signInWithPlace
import android.app.Application
import android.appwidget.AppWidgetManager
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.platform.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import start.AppRunner
import start.await

/** The prayer-times list widget, added to the home screen, shows the place's six times of today and opens the app. */
@RunWith(AppRunner::class)
class PrayerTimeWidgetTest {
    @Test
    fun theWidgetShowsTodaysTimesOfThePlace() {
        // Sign-in comes before createWidget, so the place already exists when the provider first
        // draws the widget.
        signInWithPlace()
        val app = ApplicationProvider.getApplicationContext<Application>()
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(PrayerTimeWidgetProviderNew::class.java, R.layout.e)
        // Each full update of the widget inflates its views anew.
        await { widgets.getViewFor(id).findViewById<TextView>(R.id.L)!!.text.toString() == "Tashkent" }
        val view = widgets.getViewFor(id)
        assertEquals("Tashkent", view.findViewById<TextView>(R.id.L)!!.text.toString())
        val times = listOf(R.id.P, R.id.X, R.id.N, R.id.K, R.id.V, R.id.T).map { view.findViewById<TextView>(it)!!.text.toString() }
        // Each text must start with an h:mm or hh:mm time, and anything may follow it. The list
        // itself is the failure message.
        assertTrue(times.toString(), times.all { Regex("\\d{1,2}:\\d{2}.*").matches(it) })
        assertEquals(1, listOf(R.id.h, R.id.k, R.id.g, R.id.f, R.id.j, R.id.i).count { view.findViewById<View>(it)!!.visibility == View.VISIBLE })
        // The click fires the view's click intent, and Robolectric records the activity it starts
        // on the application's shadow.
        view.findViewById<View>(R.id.b)!!.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }
}
