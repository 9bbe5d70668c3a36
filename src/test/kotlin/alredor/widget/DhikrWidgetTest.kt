/*
 * Places a dhikr widget, starts the counting service through TransparentActivity's start action,
 * sends three tick broadcasts, and checks the count in the widget's view, the service's
 * notification and the app's dhikr screen. Gaps in Robolectric are filled here: other widget
 * providers are unregistered, the service is built by hand from the intent the activity started,
 * and the PartialUpdates shadow applies partial updates onto the shown views.
 */
package alredor.widget

import alredor.TransparentActivity
import alredor.scheduler.signInWithPlace
import android.app.Application
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Intent
import android.widget.FrameLayout
import android.widget.RemoteViews
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.platform.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAppWidgetManager
import start.AppRunner
import start.await
import start.awaitTexts
import start.launch
import start.settle

/** The dhikr widget starts the counting service; its ticks count in the widget, the service's notification and the app's counter. */
@RunWith(AppRunner::class)
@Config(shadows = [DhikrWidgetTest.PartialUpdates::class])
class DhikrWidgetTest {
    @Test
    fun ticksOfTheWidgetCountEverywhere() {
        signInWithPlace()
        val app = ApplicationProvider.getApplicationContext<Application>()
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // createWidget binds a widget of this provider with the light layout and returns its id.
        val id = widgets.createWidget(DhikrCounterWidgetProvider::class.java, R.layout.widget_dhikr_counter_light)
        settle()
        // Robolectric hands an explicit APPWIDGET_UPDATE to every provider whose filter has that action (a device sends it
        // only to the named one), and the others would draw their layouts into this widget.
        shadowOf(app).registeredReceivers.map { it.broadcastReceiver }
            .filter { it is AppWidgetProvider && it !is DhikrCounterWidgetProvider }.forEach(app::unregisterReceiver)
        val start = Intent(app, TransparentActivity::class.java).setAction(TransparentActivity.ACTION_START_DHIKR_SERVICE)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        Robolectric.buildActivity(TransparentActivity::class.java, start).setup()
        // Robolectric records started services instead of running them, so the queue is drained
        // until the counting service's intent appears; first throws if it never does.
        val serviceIntent = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == AndroidDhikrCounterForegroundService::class.java.name }
        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(AndroidDhikrCounterForegroundService::class.java, serviceIntent).create().startCommand(0, 1)
        settle()
        val counter = { widgets.getViewFor(id).findViewById<TextView>(R.id.counter_text)!!.text.toString() }
        // Each tick is awaited before the next, so tick n must read "n/33", e.g. the third gives
        // "3/33".
        for (count in 1..3) {
            app.sendBroadcast(Intent(app, DhikrCounterWidgetProvider::class.java).setAction("alredor.dhikr.ACTION_TICK")
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
            await { counter() == "$count/33" }
        }
        assertEquals("3/33", counter())
        // Inflates the notification with id 25215's custom content view into a throwaway frame to
        // read its dhikr text.
        val shown = {
            val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(25215)
            notification.contentView.apply(app, FrameLayout(app)).findViewById<TextView>(R.id.dhikr_text)!!.text.toString()
        }
        // The notification text only has to contain 3, not equal it.
        assertTrue(shown(), await { shown().contains("3") })
        val texts = awaitTexts(launch("https://deeplinks.example/dhikr").get()) { it.firstOrNull() == "3" }
        assertEquals("3", texts.first())
    }

    /** Robolectric's widget manager drops partial updates; a host applies them onto the views it shows, as here. */
    @Implements(AppWidgetManager::class)
    class PartialUpdates : ShadowAppWidgetManager() {
        @Implementation
        protected fun partiallyUpdateAppWidget(appWidgetId: Int, views: RemoteViews) {
            // Reapplies the partial views onto the view Robolectric holds for the widget; with no
            // view for the id, nothing is applied.
            getViewFor(appWidgetId)?.let { views.reapply(RuntimeEnvironment.getApplication(), it) }
        }
    }
}
