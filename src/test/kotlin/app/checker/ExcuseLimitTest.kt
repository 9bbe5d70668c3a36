/*
 * Stores an open haydh that started eighteen and a half days ago with a seven-day reminder. It
 * then runs the scheduler at once, waits for the prayer alarm the scheduler sets, and expects the
 * excuse to have an end time by then.
 */
package app.checker

import alredor.core.SexSettings
import alredor.scheduler.awaitAlarm
import alredor.scheduler.signInWithPlace
import android.Manifest
import android.app.AlarmManager
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.db.AppDatabase
import feed.CycleType
import kotlinx.datetime.Clock
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import shared.NotificationRepository
import start.AppRunner
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours

/** A haydh left open more than 10 days past its reminder is closed by the scheduler, which then sets the prayer alarms again. */
@RunWith(AppRunner::class)
class ExcuseLimitTest {
    @Test
    fun anOverlongHaydhIsClosedAutomatically() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        signInWithPlace(change = { it.copy(sexSettings = SexSettings.FemaleSettings(useHaydhState = true, days = 7)) })
        val koin = GlobalContext.get()
        val queries = koin.get<AppDatabase>().prayerCheckerQueries
        // Seven reminder days plus ten come to seventeen, so a start 18.5 days back is past the
        // limit.
        val start = Clock.System.now() - 18.days - 12.hours
        queries.insertExcuseChecker(start, null, CycleType.Haydh, 7, start)
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        koin.get<NotificationRepository>().scheduleNotificationsAndUpdateWidgets(doImmediately = true)
        awaitAlarm(alarms, "alredor.prayer.notify")
        // start plus one day lies inside the excuse, so the lookup finds that row whether or not
        // it has been closed.
        assertNotNull(queries.excuseStateFor(start + 1.days).executeAsOne().endTime)
    }
}
