/*
 * Receives the app's alarm broadcasts and a few system broadcasts, and routes each by its action
 * string to one branch of onReceive. Most branches read their data from intent extras, apply the
 * language carried in KEY_USER_LANGUAGE, and then ask PrayerAlarmScheduler to show or cancel a
 * notification. Other branches change stored state through the injected NotificationRepository or
 * AppDatabase. The silent-mode branches switch the ringer mode and, when that throws, schedule the
 * same intent again with a retry counter. Actions not listed are ignored.
 */
package alredor.scheduler

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import app.db.AppDatabase
import app.db.savePrayerStatus
import feed.CycleType
import feed.ScheduleStatus
import app.resources.setAppLanguage
import alredor.core.Language
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import shared.NotificationRepository
import app.settings.Languages
import app.settings.Prayer
import app.broadcast.pendingIntentFlags

internal class AlarmSchedulerReceiver : BroadcastReceiver(), KoinComponent {

    /**
     * Resolved lazily from Koin on first use; it reschedules alarms, refreshes widgets, and stores
     * prayer checks and excuse changes.
     */
    private val reminderRepository: NotificationRepository by inject()
    /**
     * Lazily injected as well; only the notify branch writes to it, marking the prayer as
     * notified.
     */
    private val database: AppDatabase by inject()

    companion object {}

    /**
     * A branch returns early when a required extra is missing, so a malformed intent shows and
     * saves nothing.
     */
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "alredor.prayer.notify" -> {
                // Rescheduling runs before the extras are checked, so the following alarms are
                // still set when this intent lacks a prayer name and the branch returns.
                reminderRepository.scheduleNotificationsAndUpdateWidgets()

                // KEY_PRAYER_NAME holds the Prayer constant name, while KEY_PRAYER_NAME_STR below
                // holds the text passed to the notification.
                val str = intent.getStringExtra("KEY_PRAYER_NAME")
                val prayer: Prayer = when (str) {
                    null -> return
                    else -> Prayer.valueOf(str) ?: return
                }
                val prayerName = intent.getStringExtra("KEY_PRAYER_NAME_STR") ?: return
                // A missing language extra falls back to Languages.uzbekCode; the other branches
                // use the same fallback.
                val userLang = intent.getStringExtra("KEY_USER_LANGUAGE")?.let { Language(it) } ?: Languages.uzbekCode
                val prayerText = intent.getStringExtra("KEY_SHARE_TEXT")
                // The language is applied before the notification is built so its strings are
                // resolved in the user's language.
                setAppLanguage(userLang.name)
                PrayerAlarmScheduler.showPrayerTimeNotification(context, prayer, prayerName, prayerText)
                // The status is written only after the notification has been shown.
                database.notificationWidgetLogQueries.savePrayerStatus(
                    prayer,
                    ScheduleStatus.Notified
                )
            }

            "alredor.prayer.check" -> {
                val prayerName = intent.getStringExtra("KEY_PRAYER_NAME")?.let {
                    Prayer.valueOf(it)
                } ?: return

                // Missing date parts default to 0 and the time to 0L; these values reach
                // savePrayerCheck unchanged.
                val year = intent.getIntExtra("KEY_PRAYER_CHECKER_YEAR", 0)
                val month = intent.getIntExtra("KEY_PRAYER_CHECKER_MONTH", 0)
                val day = intent.getIntExtra("KEY_PRAYER_CHECKER_DAY", 0)
                val time = intent.getLongExtra("KEY_PRAYER_CHECKER_TIME", 0)

                reminderRepository.savePrayerCheck(
                    prayerName,
                    year,
                    month,
                    day,
                    time,
                )

                // Once the check is stored, its notification is dismissed.
                PrayerAlarmScheduler.cancelPrayerCheckNotification(context)
            }

            "alredor.prayer.remind" -> {
                val prayerName = intent.getStringExtra("KEY_PRAYER_NAME_STR") ?: return
                val userLang = intent.getStringExtra("KEY_USER_LANGUAGE")?.let { Language(it) } ?: Languages.uzbekCode
                setAppLanguage(userLang.name)
                // The whole extras bundle is passed on, so showPrayerRemindNotification receives
                // every extra of the alarm, not only the name.
                PrayerAlarmScheduler.showPrayerRemindNotification(context, prayerName, intent.extras)
            }

            "alredor.excuse.remind" -> {
                val userLang = intent.getStringExtra("KEY_USER_LANGUAGE")?.let { Language(it) } ?: Languages.uzbekCode
                // -1 marks a missing id or day count; the check below returns before the language
                // is changed.
                val id = intent.getLongExtra("KEY_EXCUSE_ID", -1)
                // The state travels as an ordinal into CycleType.values(); a missing extra gives
                // index 0, the first constant.
                val excuseState = CycleType.values()[intent.getIntExtra("KEY_EXCUSE_STATE", 0)]
                val daysCount = intent.getIntExtra("KEY_EXCUSE_DAYS", -1)
                if (id == -1L || daysCount == -1) return
                setAppLanguage(userLang.name)
                PrayerAlarmScheduler.showExcuseNotification(context, id, excuseState, daysCount)
            }

            "alredor.excuse.prolong" -> {
                val id = intent.getLongExtra("KEY_EXCUSE_ID", -1)
                if (id == -1L) return
                // The stored excuse is updated before its notification is cancelled; finish below
                // follows the same order.
                reminderRepository.prolongExcuse(id)
                PrayerAlarmScheduler.cancelExcuseNotification(context)
            }

            "alredor.excuse.finish" -> {
                val id = intent.getLongExtra("KEY_EXCUSE_ID", -1)
                if (id == -1L) return
                reminderRepository.finishExcuse(id)
                PrayerAlarmScheduler.cancelExcuseNotification(context)
            }

            "alredor.prayer.juma" -> {
                val prayerName = intent.getStringExtra("KEY_PRAYER_NAME_STR") ?: return
                val userLang = intent.getStringExtra("KEY_USER_LANGUAGE")?.let { Language(it) } ?: Languages.uzbekCode
                setAppLanguage(userLang.name)
                PrayerAlarmScheduler.showPrayerCheckNotification(context, prayerName)
            }

            "alredor.silent.on" -> {
                // Setting the ringer mode can throw, so the mode change and the notification run
                // inside runCatching.
                val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                runCatching {
                    audioManager.ringerMode = AudioManager.RINGER_MODE_SILENT
                    val userLang = intent.getStringExtra("KEY_USER_LANGUAGE")?.let { Language(it) } ?: Languages.uzbekCode
                    setAppLanguage(userLang.name)
                    PrayerAlarmScheduler.showSilentModeNotification(context, true)
                }.onFailure {
                    // Worked case: the first failure reads 0, stores 1 and retries three minutes
                    // later. Failures reading 1, 2 and 3 retry again, and a failure reading 4
                    // returns, so at most four retries follow the first attempt. The return leaves
                    // onReceive because onFailure is inline.
                    val tryCount = intent.getIntExtra("TRY_COUNT", 0)
                    if (tryCount > 3) return
                    // Retry in three minutes
                    intent.putExtra("TRY_COUNT", tryCount + 1)
                    // With request code 1098 and FLAG_UPDATE_CURRENT, every retry reuses the same
                    // PendingIntent and updates its extras with the new TRY_COUNT; silent.off uses
                    // 1099.
                    val pendingIntent = PendingIntent.getBroadcast(
                        context,
                        1098,
                        intent,
                        pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
                    )
                    // 180000 ms is three minutes from now; setAlarmClock fires at that exact time
                    // even when the device is idle.
                    val info = AlarmManager.AlarmClockInfo(System.currentTimeMillis() + 180000, pendingIntent)
                    (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).setAlarmClock(info, pendingIntent)
                }
            }

            "alredor.silent.off" -> {
                val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

                runCatching {
                    audioManager.ringerMode = AudioManager.RINGER_MODE_NORMAL
                    val userLang = intent.getStringExtra("KEY_USER_LANGUAGE")?.let { Language(it) } ?: Languages.uzbekCode
                    setAppLanguage(userLang.name)
                    PrayerAlarmScheduler.showSilentModeNotification(context, false)
                }.onFailure {
                    // Same retry rule as silent.on: at most four retries, each three minutes after
                    // the last failure.
                    val tryCount = intent.getIntExtra("TRY_COUNT", 0)
                    if (tryCount > 3) return
                    // Retry in three minutes
                    intent.putExtra("TRY_COUNT", tryCount + 1)
                    val pendingIntent = PendingIntent.getBroadcast(
                        context,
                        1099,
                        intent,
                        pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
                    )
                    val info = AlarmManager.AlarmClockInfo(System.currentTimeMillis() + 180000, pendingIntent)
                    (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).setAlarmClock(info, pendingIntent)
                }
            }

            "android.app.action.SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED",
            Intent.ACTION_BOOT_COMPLETED -> {
                // A reboot clears pending alarms, and the exact-alarm permission decides whether
                // they can be set, so all alarms are scheduled again and the widgets are
                // refreshed.
                reminderRepository.scheduleNotificationsAndUpdateWidgets()
            }

            "alredor.feed.notify" -> {
                val userLang = intent.getStringExtra("KEY_USER_LANGUAGE")?.let { Language(it) } ?: Languages.uzbekCode
                setAppLanguage(userLang.name)
                PrayerAlarmScheduler.showCheckerNotification(context)
            }

            "alredor.widget.update" -> {
                reminderRepository.updateWidgets()
            }

            "alredor.post.notify" -> {
                // Title and image URL may be null; the notification is shown only when both the id
                // and the text are present.
                val postTitle = intent.getStringExtra("KEY_POST_TITLE")
                val postMessage = intent.getStringExtra("KEY_POST_TEXT")
                val postUUID = intent.getStringExtra("KEY_POST_ID")
                val postImageUrl = intent.getStringExtra("KEY_POST_IMAGE_URL")
                if (postUUID != null && postMessage != null) {
                    PrayerAlarmScheduler.showPostNotification(
                        context = context,
                        id = postUUID,
                        title = postTitle,
                        text = postMessage,
                        dalayMinutes = 0,
                        imageUrl = postImageUrl
                    )
                }
            }
        }
    }

    /**
     * Value holder pairing a channel id with an optional oldId, a name, an optional groupId, an
     * importance level and an optional sound Uri.
     */
    data class ChannelInfo(
        val id: String,
        val oldId: String?,
        val name: String,
        val groupId: String?,
        val importance: Int,
        val soundUri: Uri?
    )
}
