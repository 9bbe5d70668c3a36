/*
 * Signs in with a device zone chosen so that local time is 14:00 now, stores an Asr entry from
 * half an hour ago as Pending, and runs the scheduler so that it sets the reminder alarm. Firing
 * that alarm posts the reminder on its channel. Sending the reminder's single action must turn the
 * stored status to Done and remove the notification.
 */
package alredor.scheduler

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import app.db.AppDatabase
import app.settings.Prayer
import feed.TaskStatus
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import shared.NotificationRepository
import start.AppRunner
import start.await
import kotlin.time.Duration.Companion.minutes

/** The "did you pray?" reminder for a past prayer still open today; its action marks the prayer done. */
@RunWith(AppRunner::class)
class PrayerRemindTest {
    @Test
    fun theRemindersActionMarksThePrayerDoneInTheTracker() {
        // The reminder is set from 09:00 to 20:59 local time: the device's zone makes it 14:00 now.
        val utcHour = Clock.System.now().toLocalDateTime(TimeZone.UTC).hour
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Worked numbers: at 10 UTC, (14 - 10 + 36) % 24 - 12 = 4 gives GMT+4, where it is 14:00;
        // at 20 UTC the result is GMT-6. Adding 36 keeps the left side positive, since Kotlin's %
        // keeps the sign of the dividend, and the result stays between -12 and +11.
        signInWithPlace(zone = "GMT%+d".format((14 - utcHour + 36) % 24 - 12))
        val koin = GlobalContext.get()
        val checker = koin.get<AppDatabase>().prayerCheckerQueries
        // Asr, half an hour ago, still open in the tracker.
        val asrTime = Clock.System.now() - 30.minutes
        // The date is taken in the device zone set just above, so the row lands on today's local
        // date. At 14:xx local time, half an hour earlier is still the same day.
        val date = asrTime.toLocalDateTime(TimeZone.currentSystemDefault()).date
        checker.insertPrayerChecker(date.year, date.monthNumber, date.dayOfMonth, Prayer.Asr, asrTime, TaskStatus.Pending, asrTime, null)

        koin.get<NotificationRepository>().scheduleNotificationsAndUpdateWidgets(doImmediately = true)
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // awaitAlarm waits for the scheduler's background work to set the remind alarm before the
        // alarm is fired.
        alarms.fireAlarm(awaitAlarm(alarms, "alredor.prayer.remind"))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        await { notifications.allNotifications.any { it.channelId == "PRAYER_REMIND_NOTIFICATIONS_ID" } }
        val remind = notifications.allNotifications.single { it.channelId == "PRAYER_REMIND_NOTIFICATIONS_ID" }
        // The reminder must carry exactly one action, or single() fails. send() delivers the
        // action's pending intent as a tap would.
        remind.actions.single().actionIntent.send()

        val status = {
            checker.statusesForDate(date.year, date.monthNumber, date.dayOfMonth).executeAsList().single { it.prayer == Prayer.Asr }.status
        }
        // Both effects of the action come from background work, so the wait covers the status
        // change and the removal together.
        await { status() == TaskStatus.Done && notifications.allNotifications.none { it.channelId == "PRAYER_REMIND_NOTIFICATIONS_ID" } }
        assertEquals(TaskStatus.Done, status())
        assertEquals(0, notifications.allNotifications.count { it.channelId == "PRAYER_REMIND_NOTIFICATIONS_ID" })
    }
}
