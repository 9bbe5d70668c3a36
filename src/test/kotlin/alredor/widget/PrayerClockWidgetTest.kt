package alredor.widget

import alredor.scheduler.signInWithPlace
import android.app.Application
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.platform.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import start.AppRunner
import start.await
import start.launch
import start.settle

/** The prayer clock widget shows the place and the next prayer; the app keeps its periodic refresh queued; its refresh button redraws it. */
@RunWith(AppRunner::class)
class PrayerClockWidgetTest {
    @Test
    fun theClockWidgetShowsTheNextPrayerAndRefreshes() {
        signInWithPlace()
        launch(null)
        val app = ApplicationProvider.getApplicationContext<Application>()
        val refresh = { (1..3).flatMap { WorkManager.getInstance(app).getWorkInfosForUniqueWork("UPDATE_WIDGETS_$it").get() }.map { it.state } }
        await { refresh() == List(3) { WorkInfo.State.ENQUEUED } }
        assertEquals(List(3) { WorkInfo.State.ENQUEUED }, refresh())
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(PrayerClockWidgetProvider::class.java, R.layout.widget_prayer_clock_light)
        fun text(viewId: Int) = widgets.getViewFor(id).findViewById<TextView>(viewId)!!.text.toString()
        await { text(R.id.place_name) == "Tashkent" }
        assertEquals("Tashkent", text(R.id.place_name))
        assertTrue(Regex("(?s).*\\d{1,2}:\\d{2}.*").matches(text(R.id.next_prayer)))
        // Robolectric hands the explicit APPWIDGET_UPDATE the refresh re-sends to every provider whose filter has that action
        // (a device sends it only to the named one), and the others would draw their layouts into this widget.
        shadowOf(app).registeredReceivers.map { it.broadcastReceiver }
            .filter { it is AppWidgetProvider && it !is PrayerClockWidgetProvider }.forEach(app::unregisterReceiver)
        app.sendBroadcast(Intent(app, PrayerClockWidgetProvider::class.java).setAction("ACTION_REFRESH").putExtra("EXTRA_WIDGET_ID", id))
        settle()
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById<View>(R.id.refresh_button)!!.visibility)
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById<View>(R.id.loading_indicator)!!.visibility)
    }
}
