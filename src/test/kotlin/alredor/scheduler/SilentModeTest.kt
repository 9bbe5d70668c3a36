package alredor.scheduler

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.media.AudioManager
import androidx.test.core.app.ApplicationProvider
import alredor.core.SexSettings
import alredor.core.SilentMode
import app.resources.LocalizedStrings
import app.settings.Gender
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
import java.time.DayOfWeek
import kotlin.math.roundToInt

/**
 * With notification-policy access, a man's phone goes silent after the next prayer and
 * back to normal later; on a Friday before Dhuhr the Juma reminder is set too (on other days not).
 */
@RunWith(AppRunner::class)
class SilentModeTest {
    @Test
    fun silentModeAlarmsSwitchTheRingerAndJumaIsSetOnFridaysOnly() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val notificationManager = app.getSystemService(NotificationManager::class.java)
        shadowOf(notificationManager).setNotificationPolicyAccessGranted(true)
        // The place lies where the sun stands at 10:00 now, so the next prayer is Dhuhr whenever the
        // test runs (between Fajr and sunrise the next one is Sunrise, which has no silent mode).
        val utc = Clock.System.now().toLocalDateTime(TimeZone.UTC)
        val hours = (10 - utc.hour - utc.minute / 60.0 + 36) % 24 - 12
        signInWithPlace(zone = "GMT%+d".format(hours.roundToInt()), longitude = hours * 15) {
            it.copy(userSex = Gender.Male, sexSettings = SexSettings.MaleSettings(notifyJuma = true, silentMode = SilentMode.TurnedOn.default))
        }
        GlobalContext.get().get<NotificationRepository>().scheduleNotificationsAndUpdateWidgets(doImmediately = true)
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val audio = app.getSystemService(AudioManager::class.java)!!

        alarms.fireAlarm(awaitAlarm(alarms, "alredor.silent.on"))
        await { audio.ringerMode == AudioManager.RINGER_MODE_SILENT && shadowOf(notificationManager).allNotifications.isNotEmpty() }
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.ringerMode)
        val title = shadowOf(notificationManager).allNotifications.single { it.channelId == "GENERAL_NOTIFICATION" }
            .extras.getCharSequence(Notification.EXTRA_TITLE).toString()
        assertEquals(LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.silentTitleOn()), title)
        alarms.fireAlarm(awaitAlarm(alarms, "alredor.silent.off"))
        await { audio.ringerMode == AudioManager.RINGER_MODE_NORMAL }
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.ringerMode)

        // The Juma branch rests on the real date: set on a Friday (Dhuhr is ahead), else not.
        val friday = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).dayOfWeek == DayOfWeek.FRIDAY
        val juma = alarms.scheduledAlarms.filter { shadowOf(it.operation).savedIntent.action == "alredor.prayer.juma" }
        assertEquals(if (friday) 1 else 0, juma.size)
        juma.forEach { alarms.fireAlarm(it) }
        val reminders = { shadowOf(notificationManager).allNotifications.count { it.channelId == "PRAYER_REMIND_NOTIFICATIONS_ID" } }
        await { reminders() == juma.size }
        assertEquals(juma.size, reminders())
    }
}
