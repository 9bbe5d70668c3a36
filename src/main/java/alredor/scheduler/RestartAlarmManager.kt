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
            // restart are scheduled again.
            Intent.ACTION_BOOT_COMPLETED, "android.intent.action.QUICKBOOT_POWERON" -> {
                reminderRepository.scheduleNotificationsAndUpdateWidgets()
            }
        }
    }
}
