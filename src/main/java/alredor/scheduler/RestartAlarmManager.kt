package alredor.scheduler

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import shared.NotificationRepository

internal class RestartAlarmManager : BroadcastReceiver(), KoinComponent {
    private val reminderRepository: NotificationRepository by inject()

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            // QUICKBOOT_POWERON covers fast-boot devices. In both cases alarms cleared by the
            // restart are scheduled again; so they are when the exact-alarm permission changes.
            Intent.ACTION_BOOT_COMPLETED, "android.intent.action.QUICKBOOT_POWERON",
            "android.app.action.SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED" -> {
                reminderRepository.scheduleNotificationsAndUpdateWidgets()
            }
        }
    }
}
