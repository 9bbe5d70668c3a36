package legacy

import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.galvanor.muslimtaqvim.MyApp
import com.galvanor.muslimtaqvim.R
import com.galvanor.muslimtaqvim.receiver.StartAlarmReceiver
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import start.AppRunner
import start.await
import start.settle

/** The adhan alarm: the receiver starts the service, which notifies of the prayer and sets the next alarm. */
@RunWith(AppRunner::class)
class AdhanAlarmTest {
    @Test
    fun theAlarmNotifiesOfThePrayer() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The media framework's part: every sound the app opens plays for a second.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        MyApp.setDefaultValues(app) // as the registration wizard stores them
        val at = System.currentTimeMillis()
        app.sendBroadcast(Intent(app, StartAlarmReceiver::class.java)
            .putExtra("FARZ_INDEKS", 2).putExtra("FARZ_VAQTI", at).putExtra("EslatmaMusiqa", 0))
        settle(2)
        startServices(app)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // The service works on its own thread: waits until it has notified and set the next alarm.
        await { notifications.allNotifications.isNotEmpty() && alarms.peekNextScheduledAlarm() != null }

        val posted = notifications.allNotifications
        val title = posted.single().extras.getCharSequence(Notification.EXTRA_TITLE).toString()
        assertTrue(title, title.startsWith(app.getString(R.string.EslatmaMatni).replace("%%", app.getString(R.string.Peshin))))
        assertNotNull(alarms.peekNextScheduledAlarm())
    }
}
