/*
 * Starts a haydh by tapping its two labels in the day view, then runs the scheduler directly and
 * reads the reminder alarm it sets. Broadcasts carrying the excuse's id, limited to the app's
 * package, then prolong and finish the excuse. After prolonging, the stored reminder days change
 * and a second scheduling run moves the alarm later. After finishing, no excuse covers the present
 * moment and the stored one has an end time.
 */
package app.checker

import alredor.core.SexSettings
import alredor.scheduler.awaitAlarm
import alredor.scheduler.signInWithPlace
import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.db.AppDatabase
import app.resources.strings
import dev.icerock.moko.resources.desc.desc
import kotlinx.datetime.Clock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import shared.NotificationRepository
import start.AppRunner
import start.await
import start.click
import start.launch
import start.settle
import kotlin.time.Duration.Companion.days

/** Haydh started on the day view: the scheduler sets its reminder; prolong moves the reminder later, finish ends the excuse. */
@RunWith(AppRunner::class)
class ExcuseTest {
    @Test
    fun anExcuseStartedProlongedAndFinishedDrivesTheScheduler() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        signInWithPlace(change = { it.copy(sexSettings = SexSettings.FemaleSettings(useHaydhState = true, days = 7)) })
        val activity = launch("https://deeplinks.example/checker_day").get()
        for (label in listOf(strings.haydh, strings.start)) {
            // Labels are resolved in the activity's locale. The click is retried until the label
            // shows, and the failure message names the label.
            check(await { click(activity, label.desc().toString(activity)) }) { "no ${label.desc().toString(activity)}" }
        }
        val koin = GlobalContext.get()
        val queries = koin.get<AppDatabase>().prayerCheckerQueries
        await { queries.excuseStateFor(Clock.System.now()).executeAsOneOrNull() != null }
        val excuse = queries.excuseStateFor(Clock.System.now()).executeAsOne()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        koin.get<NotificationRepository>().scheduleNotificationsAndUpdateWidgets(doImmediately = true)
        val remind = awaitAlarm(alarms, "alredor.excuse.remind")
        // The reminder falls seven days after the stored start, matching the days set in the
        // female settings above.
        assertEquals((excuse.startTime + 7.days).toEpochMilliseconds(), remind.triggerAtMs)

        fun send(action: String) {
            // setPackage limits the broadcast to this app's receivers.
            app.sendBroadcast(Intent(action).setPackage(app.packageName).putExtra("KEY_EXCUSE_ID", excuse.id))
            settle()
        }
        send("alredor.excuse.prolong")
        await { queries.excuseStateFor(Clock.System.now()).executeAsOne().remindInDays != 7 }
        koin.get<NotificationRepository>().scheduleNotificationsAndUpdateWidgets(doImmediately = true)
        // The alarm is read again until its trigger time differs from the first one.
        await { awaitAlarm(alarms, "alredor.excuse.remind").triggerAtMs != remind.triggerAtMs }
        assertTrue(awaitAlarm(alarms, "alredor.excuse.remind").triggerAtMs > remind.triggerAtMs)

        send("alredor.excuse.finish")
        await { queries.excuseStateFor(Clock.System.now()).executeAsOneOrNull() == null }
        // The finished excuse is still found by its start time, now with an end time.
        assertNotNull(queries.excuseStateFor(excuse.startTime).executeAsOne().endTime)
    }
}
