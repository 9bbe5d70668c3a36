package alredor.scheduler

import android.app.AlarmManager
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import alredor.core.SexSettings
import app.db.AppDatabase
import app.settings.Gender
import feed.CycleType
import kotlinx.datetime.Clock
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import shared.NotificationRepository
import start.AppRunner
import start.settle
import kotlin.time.Duration.Companion.days

/** While a woman's excuse is open, the alarm job sets only the excuse reminder, no prayer alarm. */
@RunWith(AppRunner::class)
class ExcuseAlarmTest {
    @Test
    fun anOpenExcuseSetsItsReminderAndNoPrayerAlarm() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        signInWithPlace {
            it.copy(userSex = Gender.Female, sexSettings = SexSettings.FemaleSettings(useHaydhState = true, days = 7))
        }
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        settle()
        clearAlarms(app)
        // Started two days ago, as the tracker's "start" action stores it.
        val start = Clock.System.now() - 2.days
        GlobalContext.get().get<AppDatabase>().prayerCheckerQueries.insertExcuseChecker(start, null, CycleType.Haydh, 7, start)

        GlobalContext.get().get<NotificationRepository>().scheduleNotificationsAndUpdateWidgets(doImmediately = true)
        val excuse = awaitAlarm(alarms, "alredor.excuse.remind")

        assertEquals((start + 7.days).toEpochMilliseconds(), excuse.triggerAtMs)
        // Nothing else of the app's: no prayer, widget or silent-mode alarm.
        val actions = alarms.scheduledAlarms.mapNotNull { it.operation?.let { op -> shadowOf(op).savedIntent.action } }
        assertEquals(listOf("alredor.excuse.remind"), actions.filter { it.startsWith("alredor.") })
    }
}
