/*
 * Simulates a reboot: after the sign-in's scheduling settles, every alarm is cancelled, and the
 * BOOT_COMPLETED broadcast must set the prayer notify alarm again. Then exact alarms are denied
 * and the permission-change broadcast is sent. The app must then set no alarm and post only the
 * notification that has the exact-alarm title.
 */
package alredor.scheduler

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.resources.LocalizedStrings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import start.AppRunner
import start.await
import start.settle

/**
 * A reboot clears the alarms and BOOT_COMPLETED sets the next prayer's alarm again; when
 * exact alarms are then denied, the permission change asks for the permission instead.
 */
@RunWith(AppRunner::class)
class RestartAlarmTest {
    @Test
    fun bootSetsThePrayerAlarmAgainAndADeniedPermissionAsksForIt() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        signInWithPlace()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // settle lets the work started by the sign-in finish first, so the alarms it sets are
        // among those cleared next.
        settle()
        clearAlarms(app)

        // setPackage makes the broadcast explicit to this app, so it reaches the app's receiver
        // declared in the manifest.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        awaitAlarm(alarms, "alredor.prayer.notify")

        // The alarms are cleared again, so any alarm found afterwards comes from the permission
        // broadcast.
        clearAlarms(app)
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        app.sendBroadcast(Intent(AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED).setPackage(app.packageName))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // This waits only for the first notification. The asserts below then check that it is the
        // only one and that no alarm was set meanwhile.
        await { notifications.allNotifications.isNotEmpty() }

        assertTrue(alarms.scheduledAlarms.isEmpty())
        val posted = notifications.allNotifications
        assertEquals(
            listOf(LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.exactAlarmTitle())),
            posted.map { it.extras.getCharSequence(Notification.EXTRA_TITLE).toString() },
        )
    }
}
