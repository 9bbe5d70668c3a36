package alredor.scheduler

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import app.db.AppDatabase
import kotlinx.datetime.Clock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import shared.NotificationRepository
import start.AppRunner
import start.await
import kotlin.time.Duration.Companion.days

/** The app's alarm job sets the next prayer's alarm; when it fires, that prayer's notification is posted. */
@RunWith(AppRunner::class)
class PrayerAlarmTest {
    @Test
    fun theNextPrayersAlarmPostsItsNotificationAndIsSetAgain() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        signInWithPlace()
        val koin = GlobalContext.get()
        koin.get<NotificationRepository>().scheduleNotificationsAndUpdateWidgets(doImmediately = true)
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val notify = awaitAlarm(alarms, "alredor.prayer.notify")
        val prayerName = shadowOf(notify.operation).savedIntent.getStringExtra("KEY_PRAYER_NAME_STR")!!

        // On a device the alarm comes long after the job that set it has ended; the receiver's new request
        // would join a job still running.
        check(await { WorkManager.getInstance(app).getWorkInfosForUniqueWork("NOTIFICATION_SCHEDULER").get().all { it.state.isFinished } })
        alarms.fireAlarm(notify)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        await { notifications.allNotifications.any { it.channelId.startsWith("PRAYER_NAME_") } }

        val posted = notifications.allNotifications
        val prayer = posted.single { it.channelId.startsWith("PRAYER_NAME_") }
        assertTrue(prayer.extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains(prayerName))
        // The share action.
        assertEquals(1, prayer.actions.size)
        awaitAlarm(alarms, "alredor.prayer.notify")
    }
}

/** Waits for the app's background work to set an alarm whose broadcast has [action], and returns it. */
fun awaitAlarm(alarms: org.robolectric.shadows.ShadowAlarmManager, action: String): org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm {
    val alarm = { alarms.scheduledAlarms.firstOrNull { it.operation?.let { op -> shadowOf(op).savedIntent.action } == action } }
    if (await { alarm() != null }) return alarm()!!
    error("no alarm for $action; set: ${alarms.scheduledAlarms.map { it.operation?.let { op -> shadowOf(op).savedIntent.action } }}")
}

/** Cancels every alarm that is set, as a restart of the device does. */
fun clearAlarms(context: android.content.Context) {
    val manager = context.getSystemService(AlarmManager::class.java)!!
    shadowOf(manager).scheduledAlarms.forEach { alarm -> alarm.operation?.let { manager.cancel(it) } }
}
