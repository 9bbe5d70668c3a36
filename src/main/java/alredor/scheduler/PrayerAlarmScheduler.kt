/*
 * Schedules the app's prayer alarms and builds every notification it posts. scheduleAlarms is the
 * main entry point. It reads the first saved place and its calculation method, and computes
 * today's prayer times. It then sets AlarmManager alarms that fire broadcasts to
 * AlarmSchedulerReceiver: excuse reminders, the Friday alert, silent mode on and off, the prayer
 * check reminder, the widget update, the next prayer, and the feed check. The show* methods build
 * and post notifications on channels that createNotificationChannels registers first. Notification
 * IDs are shared between methods, so a later post with the same ID replaces an earlier one, and
 * the cancel* methods remove them by those IDs.
 */
package alredor.scheduler

import alertsettings.alertSoundsMapper
import alertsettings.algorithmMapper
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.broadcast.applyAccentColor
import app.broadcast.pendingIntentFlags
import app.broadcast.scheduleCalculatedPrayers
import feed.TaskStatus
import feed.CycleType
import feed.ScheduleStatus
import app.core.support.prayerName
import app.db.AppDatabase
import app.db.PrayerChecker
import app.db.PrayerMethod
import app.prefs.Preferences
import app.prefs.getAppUser
import app.prefs.getFeedUpdateNotified
import app.prefs.getLastRemindNotified
import app.prefs.getRemindNaflPrayers
import app.prefs.isFeedUpdateAvailable
import app.prefs.setFeedUpdateNotified
import app.prefs.setLastRemindNotified
import app.prefs.updateLastSubscriptionCheckTime
import app.resources.setAppLanguage
import app.resources.LocalizedStrings
import app.settings.ObligationType
import app.settings.Prayer
import app.settings.getClock
import app.settings.getSoundsDir
import app.shared.describePrayer
import app.ui.NotificationIcon
import coil.Coil
import coil.request.ImageRequest
import coil.target.Target
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import java.io.File
import logging.AdLogger
import java.time.DayOfWeek
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.toLocalDateTime
import alredor.MainActivity
import alredor.core.SexSettings
import alredor.core.UserPlace
import alredor.shared.app.prayertimes.getJuristicMethod
import prayer.PrayerTime
import prayer.PrayerTimes
import prayer.resolveSilentTime
import prayer.PrayerTimesExtended
import prayer.getPrayerTime
import prayer.toExtended
import prayer.toRoundedTimes

object PrayerAlarmScheduler {
    /**
     * Local hours 9 through 20, both inclusive, so 20:59 still counts. Both the prayer check
     * reminder and the feed check run only inside this window.
     */
    private val DAY_WINDOW_HOURS: IntRange = 9..20

    /**
     * Builds a PrayerTimes config from the method's algorithm and adjustments and from the place's
     * coordinates, offset, Asr juristic factor and high-latitude rule. It calculates one day of
     * rounded times. It also calculates the neighbouring days so the result carries the previous
     * day's last time as prevTahajjud and the next day's Fajr.
     */
    private fun prayerTimesFor(
        place: UserPlace,
        prayerMethod: PrayerMethod,
        isTomorrow: Boolean = false
    ): PrayerTimesExtended {
        val calculationMethod = algorithmMapper(prayerMethod.algorithm)
        val config = PrayerTimes {
            calcMethod = calculationMethod
            adjustments = prayerMethod.adjustments
            latitude = place.latitude
            longitude = place.longitude
            countryCode = place.countryCode
            utcOffsetSeconds = place.gmtOffset
            asrFactor = getJuristicMethod(calculationMethod, place.asrJuristic)
            highLatRule = place.highLatitudeMethod
        }
        val base = Clock.System.now()
        // "Tomorrow" is the current instant plus 24 hours, not the next calendar date. Which local
        // date it lands on depends on the system time zone used below.
        val date = if (isTomorrow) base + 1.toDuration(DurationUnit.DAYS) else base

        val timeZone = TimeZone.currentSystemDefault()
        // All three calculations use the same config and the system default zone, so the previous
        // and next values line up with the same day boundaries as the main day.
        return toExtended(
            config.calculate(date, timeZone).toRoundedTimes(),
            prevTahajjud = config.calculate(date - 1.toDuration(DurationUnit.DAYS), timeZone).toRoundedTimes().last(),
            nextFajr = config.calculate(date + 1.toDuration(DurationUnit.DAYS), timeZone).toRoundedTimes().getPrayerTime(Prayer.Fajr)
        )
    }

    /**
     * Registers one notification channel per prayer in a prayers group, plus the general and
     * reminder channels. Each caller that posts on these channels calls this first, because
     * posting to a channel ID that does not exist yet shows nothing on Android 8.0 and later.
     */
    private fun createNotificationChannels(context: Context) {
        // Channels and channel groups only exist from Android 8.0 (API 26). Below that,
        // notifications carry their settings themselves and there is nothing to register.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

        val manager: NotificationManager = getNotificationManager(context)

        val group = NotificationChannelGroup(
            "GROUP_PRAYERS",
            LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.prayersGroupName())
        )

        manager.createNotificationChannelGroup(group)

        // Prayers of OtherType get no channel. Each remaining prayer gets a channel keyed by
        // nameKey(), and its sound is a file in the sounds directory named after the enum
        // constant.
        val list = Prayer.values().filter { it.type != ObligationType.OtherType }
        val prayerIds = list.map { prayer ->
            AlarmSchedulerReceiver.ChannelInfo(
                id = prayer.nameKey(),
                oldId = prayer.ordinalKey(),
                name = prayer.prayerName,
                groupId = group.id,
                importance = NotificationManager.IMPORTANCE_HIGH,
                soundUri = buildFileUri(context, prayer.name)
            )
        }

        // The "GENERAL_NOTIFICATION" ID appears twice in this list. Creating a channel whose ID
        // already exists does not add a second channel; Android updates the existing one, such as
        // its name.
        val infos = prayerIds + listOf(
            AlarmSchedulerReceiver.ChannelInfo(
                id = "GENERAL_NOTIFICATION",
                oldId = null,
                name = LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.generalChannelName()),
                groupId = null,
                importance = NotificationManager.IMPORTANCE_HIGH,
                soundUri = null
            ),
        ) + listOf(
            AlarmSchedulerReceiver.ChannelInfo(
                id = "PRAYER_REMIND_NOTIFICATIONS_ID",
                oldId = null,
                name = LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.prayerRemindChannelName()),
                groupId = null,
                importance = NotificationManager.IMPORTANCE_HIGH,
                soundUri = null
            )
        ) + listOf(
            AlarmSchedulerReceiver.ChannelInfo(
                id = "GENERAL_NOTIFICATION",
                oldId = null,
                name = LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.generalChannelAltName()),
                groupId = null,
                importance = NotificationManager.IMPORTANCE_HIGH,
                soundUri = null
            )
        )

        // After a channel exists, Android ignores later changes to its sound and importance made
        // this way. Repeated calls therefore keep the user's per-channel settings.
        infos.forEach { info ->
            val channel = NotificationChannel(info.id, info.name, info.importance)

            channel.apply {
                setGroup(info.groupId)

                setShowBadge(true)
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC

                val attrs = AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build()
                val soundUri = info.soundUri

                // Only prayer channels have a sound URI. The others keep the system default sound.
                if (soundUri != null) {
                    setSound(soundUri, attrs)
                    grantSystemUiPermission(context, soundUri)
                }
            }

            manager.createNotificationChannel(channel)

            val oldId = info.oldId

            // The channel registered under the older ordinal-based key is deleted once its nameKey
            // replacement exists, so each prayer keeps a single channel.
            if (oldId != null) manager.deleteNotificationChannel(oldId)
        }
    }

    private fun getNotificationManager(context: Context): NotificationManager {
        return context.getSystemService(android.content.Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Turns a file in the sounds directory into a content URI through the app's FileProvider
     * authority. It grants the system UI package read access so the notification sound can be
     * played from that URI. This is called both for channel sounds and for the per-notification
     * sound in showPrayerTimeNotification.
     */
    private fun buildFileUri(context: Context, fileName: String): Uri {
        val file = File(getSoundsDir(), fileName)
        val uri: Uri = FileProvider.getUriForFile(context, "alredor.FileProvider", file)
        context.grantUriPermission("com.android.systemui", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)

        return uri
    }

    /**
     * Removes the notification that showExcuseNotification posts under this ID.
     */
    fun cancelExcuseNotification(context: Context) {
        NotificationManagerCompat.from(context).cancel(8579)
    }

    /**
     * ID 4958 is shared by showPrayerRemindNotification and showPrayerCheckNotification, so this
     * removes whichever of the two is currently shown.
     */
    fun cancelPrayerCheckNotification(context: Context) {
        NotificationManagerCompat.from(context).cancel(4958)
    }

    /**
     * Asks the user to grant the exact-alarm permission. The tap and the action button share one
     * PendingIntent that opens MainActivity with the settings action set as the intent action,
     * leaving MainActivity to react to it.
     */
    fun showExactAlarmPermissionNotification(context: Context) {
        createNotificationChannels(context)

        val intent = Intent(context, MainActivity::class.java)
        // Request code 1214 and FLAG_UPDATE_CURRENT are reused by several methods. Because this
        // Intent carries a different action, it resolves to its own PendingIntent rather than
        // overwriting the plain MainActivity one.
        intent.action = Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM

        val pending = PendingIntent.getActivity(
            context,
            1214,
            intent,
            pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
        )
        val notification = NotificationCompat.Builder(context, "GENERAL_NOTIFICATION")
            .setAutoCancel(true)
            .applyAccentColor()
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentTitle(LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.exactAlarmTitle()))
            .setContentText(LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.exactAlarmText()))
            .setContentIntent(pending)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .addAction(
                NotificationCompat.Action.Builder(
                    NotificationIcon.ACTION_OPEN,
                    LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.exactAlarmActionLabel()),
                    pending
                ).build()
            )
            .build()
        // showGeneralNotification posts with the same ID 8954, so either notification replaces the
        // other.
        showNotification(
            context,
            8954,
            notification
        )
    }

    /**
     * Posts a general notification whose tap opens MainActivity. Unlike its neighbours it does not
     * call createNotificationChannels first, so it relies on the channel already existing.
     */
    fun showGeneralNotification(context: Context) {
        val pending = PendingIntent.getActivity(
            context,
            1214,
            Intent(context, MainActivity::class.java),
            pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
        )
        val notification = NotificationCompat.Builder(context, "GENERAL_NOTIFICATION")
            .setAutoCancel(true)
            .applyAccentColor()
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentTitle(LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.checkerTitle()))
            .setContentText(LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.checkerText()))
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setContentIntent(pending)
            .build()
        showNotification(
            context,
            8954,
            notification
        )
    }

    /**
     * Tells the user how many days a Haydh or Nifas excuse has lasted. It offers two actions,
     * finish and prolong, that broadcast the excuse ID back to AlarmSchedulerReceiver. The tap
     * opens a view URI that carries the excuse ID.
     */
    fun showExcuseNotification(
        context: Context,
        excuseId: Long,
        state: CycleType,
        days: Int
    ) {
        val cycleLabel =
            when (state) {
                CycleType.Haydh -> LocalizedStrings.getFormattedText(LocalizedStrings.calendarStringsDefault.haydhExcuseFormat(), days)
                CycleType.Nifas -> LocalizedStrings.getFormattedText(LocalizedStrings.calendarStringsDefault.nifasExcuseFormat(), days)
            }
        val title = LocalizedStrings.getStringText(
            when (state) {
                CycleType.Haydh -> LocalizedStrings.calendarStringsDefault.haydhExcuseTitle()
                CycleType.Nifas -> LocalizedStrings.calendarStringsDefault.nifasExcuseTitle()
            }
        )
        val openAppIntent = Intent(context, MainActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            data = Uri.parse("https://prayer-app.example/checker/excuse/$excuseId")
        }
        val openAppPending = PendingIntent.getActivity(
            context,
            4143,
            openAppIntent,
            pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
        )
        // The finish and prolong broadcasts use different request codes and actions. That keeps
        // them from replacing each other while still both carrying KEY_EXCUSE_ID.
        val finishPending = PendingIntent.getBroadcast(
            context,
            5463,
            Intent(context, AlarmSchedulerReceiver::class.java).apply {
                this.action = "alredor.excuse.finish"
                putExtra("KEY_EXCUSE_ID", excuseId)
            },
            pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
        )
        val prolongPending = PendingIntent.getBroadcast(
            context,
            3453,
            Intent(context, AlarmSchedulerReceiver::class.java).apply {
                this.action = "alredor.excuse.prolong"
                putExtra("KEY_EXCUSE_ID", excuseId)
            },
            pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
        )
        val notification = NotificationCompat.Builder(context, "GENERAL_NOTIFICATION")
            .setAutoCancel(true)
            .applyAccentColor()
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentTitle(cycleLabel)
            .setContentText(title)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setStyle(NotificationCompat.BigTextStyle().bigText(title))
            .setContentIntent(openAppPending)
            .addAction(
                NotificationCompat.Action.Builder(NotificationIcon.ACTION_FINISH,
                    LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.excuseFinishLabel()),
                    finishPending
                ).build()
            )
            .addAction(
                NotificationCompat.Action.Builder(
                    NotificationIcon.ACTION_PROLONG,
                    LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.excuseProlongLabel()),
                    prolongPending
                ).build()
            )
        // Posted under 8579, the ID that cancelExcuseNotification removes.
        showNotification(
            context,
            8579,
            notification.build()
        )
    }

    /**
     * Posts the checker prompt under ID 1040, which no other method here uses.
     */
    fun showCheckerNotification(context: Context) {
        createNotificationChannels(context)

        val intent = Intent(context, MainActivity::class.java)
        val pending = PendingIntent.getActivity(
            context,
            1214,
            intent,
            pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
        )
        val notification = NotificationCompat.Builder(context, "GENERAL_NOTIFICATION")
            .setAutoCancel(true)
            .applyAccentColor()
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentTitle(LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.generalTitle()))
            .setContentText(LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.generalText()))
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setContentIntent(pending)
            .build()

        showNotification(
            context,
            1040,
            notification
        )
    }

    /**
     * Shows a feed post, either now or after a random delay. A positive dalayMinutes becomes a
     * random number of milliseconds below that many minutes. For example, 10 gives a value in
     * 0..599999. A result of 0 falls through to showing the post at once.
     */
    fun showPostNotification(context: Context, id: String, title: String?, text: String, dalayMinutes: Int, imageUrl: String?) {
        var delay = dalayMinutes

        // A random delay of up to the given number of minutes, in milliseconds
        if (delay > 0) delay = getClock().nextInt(delay * 60000)

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Before Android 12 (API 31) exact alarms need no user grant, so the permission is taken
        // as given.
        val hasExactPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            alarmManager.canScheduleExactAlarms()
        } else true

        // The delayed branch only schedules an alarm. The broadcast carries the title, text, ID
        // and image URL so the post can be rebuilt when it fires. A delay of zero or less, or a
        // missing exact-alarm grant, shows the post straight away instead.
        if (delay > 0 && hasExactPermission) {
            val clockManager = ContextCompat.getSystemService(context, AlarmManager::class.java)

            if (clockManager != null) {
                val triggerTime = System.currentTimeMillis() + delay

                val alarmIntent = Intent(context, AlarmSchedulerReceiver::class.java).apply {
                    action = "alredor.post.notify"
                    putExtra("KEY_POST_TITLE", title)
                    putExtra("KEY_POST_TEXT", text)
                    putExtra("KEY_POST_ID", id)
                    putExtra("KEY_POST_IMAGE_URL", imageUrl)
                }
                val pending = PendingIntent.getBroadcast(
                    context,
                    8749,
                    alarmIntent,
                    pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
                )
                // setAlarmClock fires exactly even in Doze. Here the same broadcast PendingIntent
                // doubles as the "show intent" the system offers for the upcoming alarm.
                val clockInfo = AlarmManager.AlarmClockInfo(triggerTime, pending)

                clockManager.setAlarmClock(clockInfo, pending)
            }
        } else {
            val openAppIntent = Intent(context, MainActivity::class.java).apply {
                action = Intent.ACTION_VIEW
                data = Uri.parse("https://prayer-app.example/post/$id")
            }
            val openAppPending = PendingIntent.getActivity(
                context,
                1214,
                openAppIntent,
                pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
            )
            val builder = NotificationCompat.Builder(context, "GENERAL_NOTIFICATION")
                .setAutoCancel(true)
                .applyAccentColor()
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentTitle(title)
                .setContentText(text)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setStyle(NotificationCompat.BigTextStyle().bigText(text))
                .setContentIntent(openAppPending)

            // With an image, posting is handed to NotificationImageTarget, which posts once Coil
            // finishes loading, with or without the picture. Without an image, the post goes out
            // at once under the same ID 2453.
            if (imageUrl != null) {
                val imageLoader = Coil.imageLoader(context)
                val target = NotificationImageTarget(
                    context = context,
                    notificationId = 2453,
                    builder = builder
                )
                val request = ImageRequest.Builder(context)
                    .data(imageUrl)
                    .target(target)
                    .build()

                imageLoader.enqueue(request)
            } else {
                showNotification(
                    context,
                    2453,
                    builder.build()
                )
            }
        }
    }


    /**
     * Announces that a prayer time has come, on that prayer's own channel. It also sets the sound
     * file directly on the builder, since pre-8.0 devices ignore channel sounds. When shareText is
     * given, a share chooser action is added.
     */
    fun showPrayerTimeNotification(context: Context, prayer: Prayer, timeStr: String, shareText: String?) {
        createNotificationChannels(context)

        val intent = Intent(context, MainActivity::class.java)
        val pending = PendingIntent.getActivity(
            context,
            1214,
            intent,
            pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
        )
        // The channel ID comes from nameKey(). Prayers of OtherType have no channel from
        // createNotificationChannels, so this only displays for prayers that do.
        val builder = NotificationCompat.Builder(context, prayer.nameKey())
            .setAutoCancel(true)
            .applyAccentColor()
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentTitle(LocalizedStrings.getFormattedText(LocalizedStrings.calendarStringsDefault.prayerTimeFormat(), timeStr))
            .setContentText(LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.prayerTimeText()))
            .setContentIntent(pending)
            .setSound(buildFileUri(context, prayer.name))

        if (shareText != null) {
            val shareIntent = ShareCompat.IntentBuilder(context)
                .setType("text/plain")
                .setText(shareText)
                .setChooserTitle(LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.shareLabel()))
                .createChooserIntent()
            val sharePending = PendingIntent.getActivity(
                context,
                8564,
                shareIntent,
                pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
            )

            builder.addAction(
                NotificationCompat.Action.Builder(
                    NotificationIcon.ACTION_SHARE,
                    LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.shareLabel()),
                    sharePending
                ).build()
            )
        }

        // Every prayer-time notification uses ID 4957, so each one replaces the previous prayer's
        // notification.
        showNotification(context, 4957, builder.build())
    }

    /**
     * Reports that silent mode was switched on or off. Only the "on" case gets body text and an
     * action that sends "alredor.silent.off" to the receiver. The "off" case has a title only.
     */
    fun showSilentModeNotification(context: Context, silentOn: Boolean) {
        val pending = PendingIntent.getActivity(
            context,
            87,
            Intent(context, MainActivity::class.java).apply {
                action = Intent.ACTION_VIEW
            },
            pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
        )
        val title = LocalizedStrings.getStringText(
            if (silentOn) {
                LocalizedStrings.calendarStringsDefault.silentTitleOn()
            } else {
                LocalizedStrings.calendarStringsDefault.silentTitleOff()
            }
        )
        val text = if(silentOn) LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.silentTextOn()) else null
        // A null action is skipped in the builder's apply block below, so the "off" notification
        // has no buttons.
        val offAction = if(silentOn) {
            NotificationCompat.Action.Builder(
                NotificationIcon.ACTION_FINISH,
                LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.silentActionOff()),
                PendingIntent.getBroadcast(
                    context,
                    2655,
                    Intent(context, AlarmSchedulerReceiver::class.java).apply {
                        action = "alredor.silent.off"
                    },
                    pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
                )
            ).build()
        } else null
        val notification = NotificationCompat.Builder(context, "GENERAL_NOTIFICATION")
            .setAutoCancel(true)
            .applyAccentColor()
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentTitle(title)
            .setContentText(text)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setContentIntent(pending)
            .apply {
                if (offAction != null) addAction(offAction)
            }
            .build()

        showNotification(
            context,
            8759,
            notification
        )
    }

    /**
     * Reminds the user that a prayer has not been checked off. The check action re-sends the given
     * bundle to the receiver with action "alredor.prayer.check". In scheduleAlarms, that bundle
     * holds the prayer name and its date and time fields.
     */
    fun showPrayerRemindNotification(context: Context, timeStr: String, bundle: Bundle?) {
        createNotificationChannels(context)
        val intent = Intent(context, MainActivity::class.java)
        val pending = PendingIntent.getActivity(
            context,
            1215,
            intent,
            pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
        )
        val remindPending = PendingIntent.getBroadcast(
            context,
            4536,
            Intent(context, AlarmSchedulerReceiver::class.java).apply {
                action = "alredor.prayer.check"
                // A null bundle yields a check broadcast with no extras.
                bundle?.let { putExtras(it) }
            },
            pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
        )
        val notification = NotificationCompat.Builder(context, "PRAYER_REMIND_NOTIFICATIONS_ID")
            .setAutoCancel(true)
            .applyAccentColor()
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentTitle(LocalizedStrings.getFormattedText(LocalizedStrings.calendarStringsDefault.prayerRemindFormat(), timeStr))
            .setContentText(LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.prayerRemindText()))
            .addAction(
                NotificationCompat.Action(
                    NotificationIcon.ACTION_CHECK,
                    LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.remindActionLabel()),
                    remindPending
                )
            )
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setContentIntent(pending)
            .build()

        // showPrayerCheckNotification posts under the same ID 4958, so it replaces this reminder.
        showNotification(
            context,
            4958,
            notification,
        )
    }

    /**
     * Posts a plain follow-up on the reminder channel whose title is the given time string.
     * Sharing ID 4958 makes it replace the remind notification.
     */
    fun showPrayerCheckNotification(context: Context, timeStr: String) {
        createNotificationChannels(context)
        val pending = PendingIntent.getActivity(
            context,
            1215,
            Intent(context, MainActivity::class.java),
            pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
        )
        val notification = NotificationCompat.Builder(context, "PRAYER_REMIND_NOTIFICATIONS_ID")
            .setAutoCancel(true)
            .applyAccentColor()
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentTitle(timeStr)
            .setContentText(LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.prayerCheckTextRes()))
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setContentIntent(pending)
            .build()

        showNotification(
            context,
            4958,
            notification,
        )
    }

    /**
     * Recomputes and re-registers all alarms. Nothing is scheduled when exact alarms are not
     * allowed, when there is no saved user, or when the user has no place. The order matters. The
     * excuse branch can return before any prayer alarm is set. The prayer check reminder runs
     * before the next-prayer alarm. The feed and topic-subscription steps run only after a
     * next-prayer alarm has been set.
     */
    suspend fun scheduleAlarms(context: Context, preferences: Preferences, database: AppDatabase) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // On Android 12 and later without the exact-alarm grant, returning here leaves previously
        // registered alarms as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            !alarmManager.canScheduleExactAlarms()
        ) {
            return
        }

        val user = getAppUser(preferences.store()) ?: return
        val nowDateTime = Clock.System.now()
        val nowEpochMillis = nowDateTime.toEpochMilliseconds()
        val nowTime = nowDateTime.toLocalDateTime(TimeZone.currentSystemDefault())

        // Only the first saved place is used for prayer times.
        val nextAlarmTime: Long?
        val place = user.places.firstOrNull() ?: return
        setAppLanguage(user.language.name)
        createNotificationChannels(context)
        // Get user's current preferred prayer-time method
        val prayerMethod = database.prayerMethodQueries.findByNameId(place.methodNameId).executeAsOne()

        // Today's times feed every later step. Tomorrow's times are computed only if today yields
        // nothing to announce.
        val prayerTimes = prayerTimesFor(place, prayerMethod)
        val prayerTimesWithName = listOf(
            PrayerTime(Prayer.Fajr, prayerTimes.getPrayerTime(Prayer.Fajr)),
            PrayerTime(Prayer.Sunrise, prayerTimes.getPrayerTime(Prayer.Sunrise)),
            PrayerTime(Prayer.Duha, prayerTimes.getPrayerTime(Prayer.Duha)),
            PrayerTime(Prayer.Dhuhr, prayerTimes.getPrayerTime(Prayer.Dhuhr)),
            PrayerTime(Prayer.Asr, prayerTimes.getPrayerTime(Prayer.Asr)),
            PrayerTime(Prayer.Maghrib, prayerTimes.getPrayerTime(Prayer.Maghrib)),
            PrayerTime(Prayer.Isha, prayerTimes.getPrayerTime(Prayer.Isha)),
            PrayerTime(Prayer.Fajr, prayerTimes.getNextFajr())
        )
        // The list ends with the next day's Fajr, so after today's Isha the next prayer is still
        // found. Only prayers contained in sharedPrayers qualify. nextAlarmTime stays null when
        // none does.
        val nextPrayerTime = prayerTimesWithName.firstOrNull { it.time as Instant > nowDateTime && it.name in sharedPrayers }
        nextAlarmTime = (nextPrayerTime?.time as Instant?)?.toEpochMilliseconds()
        // Minutes before and after the next prayer during which the phone is silenced
        var silentTime: Pair<Int, Int>? = null
        // FLAG_CANCEL_CURRENT makes the excuse, Juma, check-reminder and feed alarms replace any
        // earlier PendingIntent with the same request code and action.
        val flag = pendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT)

        // Women with cycle tracking on get excuse handling. Men get the Friday alert and silent
        // mode. None skips both.
        when (val userSettings = user.sexSettings) {
            is SexSettings.FemaleSettings -> {
                if (userSettings.useHaydhState) {
                    // Looks up the excuse that applies at the current instant. Without one,
                    // scheduling continues as for any other user.
                    val excuse = database.prayerCheckerQueries.excuseStateFor(nowDateTime).executeAsOneOrNull()

                    if (excuse != null) {
                        val start = excuse.startTime
                        // The reminder date is the excuse start plus remindInDays. For example, a
                        // start on day 0 with remindInDays 7 gives a reminder at day 7 at the same
                        // time of day.
                        val reminderDate = start + excuse.remindInDays.toDuration(DurationUnit.DAYS)
                        // 1 when the excuse ran past its longest allowed length and was closed
                        val acc = if (reminderDate < nowDateTime) {
                            // Counted in whole days since the reminder date. The excuse is closed
                            // with the current time as its end once more than 10 days have passed
                            // for Haydh, or more than 40 for Nifas.
                            val daysAgo = (nowDateTime - reminderDate).inWholeDays
                            when (excuse.state) {
                                CycleType.Haydh -> if (daysAgo > 10) {
                                    database.prayerCheckerQueries.updateExcuseEndTime(nowDateTime, excuse.id)

                                    1
                                } else 0
                                CycleType.Nifas -> if (daysAgo > 40) {
                                    database.prayerCheckerQueries.updateExcuseEndTime(nowDateTime, excuse.id)

                                    1
                                } else 0
                                else -> 0
                            }
                        } else {
                            0
                        }

                        // An excuse that is still open gets a reminder alarm, and the method
                        // returns. No other alarm is scheduled while it lasts.
                        if (acc != 1) {
                            val firesAt = if (reminderDate > nowDateTime) {
                                reminderDate
                            } else {
                                // A reminder date already in the past is moved forward by whole
                                // days until it lies ahead. For example, 2.5 days late gives
                                // extraDays 3, so the alarm fires 0.5 days from now at the
                                // reminder's time of day.
                                val extraDays = (nowDateTime - reminderDate).inWholeDays + 1

                                reminderDate + extraDays.toDuration(DurationUnit.DAYS)
                            }
                            // The day count shown in the notification is measured from the excuse
                            // start, not from the reminder date.
                            val daysElapsed =
                                (nowDateTime - excuse.startTime).inWholeDays

                            val pending =
                                PendingIntent.getBroadcast(
                                    context,
                                    8759,
                                    Intent(context, AlarmSchedulerReceiver::class.java).apply {
                                        action = "alredor.excuse.remind"
                                        putExtra(
                                            "KEY_EXCUSE_ID",
                                            excuse.id
                                        )
                                        putExtra(
                                            "KEY_EXCUSE_STATE",
                                            excuse.state.ordinal
                                        )
                                        putExtra(
                                            "KEY_EXCUSE_DAYS",
                                            daysElapsed.toInt()
                                        )
                                        putExtra("KEY_USER_LANGUAGE", user.language.name)
                                    },
                                    flag
                                )

                            alarmManager.setExact(
                                AlarmManager.RTC_WAKEUP,
                                firesAt.toEpochMilliseconds(),
                                pending
                            )

                            // This early return skips the silent mode, check reminder, prayer
                            // alarm, widget, feed and subscription steps below.
                            return
                        }
                    }
                }
            }
            is SexSettings.MaleSettings -> {
                // The Friday alert is set only when the current local day is Friday and today's
                // Dhuhr is still ahead. It fires one hour before Dhuhr. For example, Dhuhr at
                // 13:00 gives an alarm at 12:00.
                if (userSettings.notifyJuma && nowTime.dayOfWeek == DayOfWeek.FRIDAY) {
                    val jumaTime = prayerTimes.getPrayerTime(Prayer.Dhuhr)
                    if (jumaTime > nowDateTime) {
                        val jumaAlarm =
                            (jumaTime - 1.toDuration(DurationUnit.HOURS)).toEpochMilliseconds()
                        val prayerStr = describePrayer(Prayer.Dhuhr, jumaTime, user.userSex)
                        val jumaLabel = LocalizedStrings.getFormattedText(
                            LocalizedStrings.calendarStringsDefault.jumaTitleFormat(), prayerStr
                        )

                        // This uses request code 8759 like the excuse and check-reminder alarms.
                        // The distinct action "alredor.prayer.juma" keeps it a separate
                        // PendingIntent.
                        val pInt =
                            PendingIntent.getBroadcast(
                                context,
                                8759,
                                Intent(
                                    context,
                                    AlarmSchedulerReceiver::class.java
                                ).apply {
                                    action = "alredor.prayer.juma"
                                    putExtra("KEY_PRAYER_NAME", Prayer.Dhuhr)
                                    putExtra("KEY_PRAYER_NAME_STR", jumaLabel)
                                    putExtra("KEY_USER_LANGUAGE", user.language.name)
                                },
                                flag
                            )

                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, jumaAlarm, pInt)
                    }
                }
                // Silent mode is only planned with Do Not Disturb access. Without that access the
                // app cannot change the ringer's interruption filter.
                if (nextPrayerTime != null && getNotificationManager(context).isNotificationPolicyAccessGranted) {
                    silentTime = userSettings.silentMode.resolveSilentTime(
                        nextPrayerTime.name, prayerTimes
                    )
                }
            }
            SexSettings.None -> {}
        }
        // Sets two alarm clocks around the next prayer. The request codes are offset by the
        // prayer's ordinal, plus 1000 for "on" and plus 2000 for "off", so each prayer gets its
        // own pair.
        if (nextPrayerTime != null && silentTime != null) {
            val nextAlarmTime = (nextPrayerTime.time as Instant).toEpochMilliseconds()
            val onAlarmIntent = PendingIntent.getBroadcast(
                context,
                nextPrayerTime.name.ordinal + 1000,
                Intent(context, AlarmSchedulerReceiver::class.java).apply {
                    action = "alredor.silent.on"
                    putExtra("KEY_USER_LANGUAGE", user.language.name)
                },
                pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
            )
            // The "on" alarm fires after the prayer time, by silentTime.first minutes but never
            // fewer than 3. For example, Dhuhr at 12:00 with a value of 0 gives 12:03.
            val onTriggerTime =
                nextAlarmTime + maxOf(3, silentTime.first) * 60000
            val onClockInfo =
                AlarmManager.AlarmClockInfo(
                    onTriggerTime,
                    onAlarmIntent
                )

            alarmManager.setAlarmClock(onClockInfo, onAlarmIntent)

            val offAlarmIntent = PendingIntent.getBroadcast(
                context,
                nextPrayerTime.name.ordinal + 2000,
                Intent(context, AlarmSchedulerReceiver::class.java).apply {
                    action = "alredor.silent.off"
                    putExtra("KEY_USER_LANGUAGE", user.language.name)
                },
                pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
            )
            // The "off" alarm counts from the "on" time. For example, "on" at 12:03 with a second
            // value of 20 gives "off" at 12:23.
            val offTriggerTime =
                onTriggerTime + silentTime.second * 60000
            val offClockInfo =
                AlarmManager.AlarmClockInfo(
                    offTriggerTime,
                    offAlarmIntent
                )

            alarmManager.setAlarmClock(offClockInfo, offAlarmIntent)
        }
        // Millisecond timestamp of the last check reminder, used below to space reminders at least
        // 15 minutes apart.
        val lastCheck = getLastRemindNotified(preferences.store())

        // Check reminders need prayer notifications enabled and a current local hour inside
        // DAY_WINDOW_HOURS.
        if (user.settings.notifications.prayers && nowTime.hour in DAY_WINDOW_HOURS) {
            val queries = database.prayerCheckerQueries
            val afternoonStatuses = queries.statusesForDate(nowTime.year, nowTime.monthNumber, nowTime.dayOfMonth).executeAsList()
            // Sorting is newest first, so lastOrNull picks the earliest obligatory prayer that has
            // already passed and is still Pending or Missed. On equal times, the lower ordinal
            // wins.
            val lastIncompletePrayer = afternoonStatuses.sortedWith(
                compareByDescending<PrayerChecker> { it.time }
                    .thenByDescending { it.prayer.ordinal }
            ).lastOrNull {
                it.prayer.type == ObligationType.ObligatoryType && it.time < nowDateTime &&
                    (it.status == TaskStatus.Pending || it.status == TaskStatus.Missed)
            }

            if (lastIncompletePrayer != null) {
                val pInt = PendingIntent.getBroadcast(
                    context,
                    8759,
                    Intent(context, AlarmSchedulerReceiver::class.java).apply {
                        action = "alredor.prayer.remind"

                        putExtras(
                            Bundle().apply {
                                putString(
                                    "KEY_USER_LANGUAGE", user.language.name
                                )
                                putString("KEY_PRAYER_NAME", lastIncompletePrayer.prayer.name)
                                putString("KEY_PRAYER_NAME_STR", describePrayer(lastIncompletePrayer.prayer, lastIncompletePrayer.time, user.userSex))
                                putInt(
                                    "KEY_PRAYER_CHECKER_YEAR",
                                    lastIncompletePrayer.year
                                )
                                putInt(
                                    "KEY_PRAYER_CHECKER_MONTH",
                                    lastIncompletePrayer.month
                                )
                                putInt(
                                    "KEY_PRAYER_CHECKER_DAY",
                                    lastIncompletePrayer.day
                                )
                                putLong(
                                    "KEY_PRAYER_CHECKER_TIME",
                                    lastIncompletePrayer.time.toEpochMilliseconds()
                                )
                            }
                        )
                    },
                    flag
                )
                // The delay depends on minutes since that prayer. For example, 25 minutes ago
                // gives 5 minutes. Otherwise Maghrib gets 10 minutes, and any other prayer gets
                // 30.
                val checkerDelayMillis = when {
                    nowDateTime.minus(lastIncompletePrayer.time, DateTimeUnit.MINUTE) > 20 -> 5 * 60000
                    lastIncompletePrayer.prayer == Prayer.Maghrib -> 10 * 60000
                    else -> 30 * 60000
                }

                // alarmManager.set is inexact, so the system may deliver this reminder later than
                // the computed time.
                alarmManager.set(AlarmManager.RTC_WAKEUP, nowEpochMillis + checkerDelayMillis, pInt)

                // Stores the later of the last reminder plus 15 minutes and the current time. For
                // example, a last reminder 5 minutes ago stores a time 10 minutes ahead.
                val nextTrigger = maxOf(
                    lastCheck + 900000,
                    nowEpochMillis
                )

                setLastRemindNotified(preferences.store(), nextTrigger)
            }
        }

        val soundRecords = database.prayerSoundQueries.selectAll().executeAsList()
        // Only alert sounds whose notify flag is on reach prayerShareFor. A prayer with
        // notifications off is therefore not chosen for the notify alarm.
        val alertSounds = alertSoundsMapper(user.settings.prayerAlerts, soundRecords).filter { it.alert.notify }

        // Today's calculated times are logged before the notify alarm is chosen.
        database.notificationWidgetLogQueries.scheduleCalculatedPrayers(prayerTimes)

        // When today has nothing left to announce, tomorrow's times are tried. The date and
        // instant passed stay those of today.
        val currentPrayerShare = prayerShareFor(prayerTimes, place, nowTime.date, nowDateTime, alertSounds)
            ?: prayerShareFor(
                prayerTimesFor(place, prayerMethod, isTomorrow = true),
                place,
                nowTime.date,
                nowDateTime,
                alertSounds
            )
        val currentPrayerShareAlarm = (currentPrayerShare?.prayerTime?.time as Instant?)?.toEpochMilliseconds()

        // A widget refresh alarm is set for the next prayer only when that prayer differs from the
        // one being announced. When they match, the notify alarm at that time covers the refresh.
        if (currentPrayerShareAlarm != nextAlarmTime && nextAlarmTime != null) {
            val pInt = PendingIntent.getBroadcast(
                context,
                8749,
                Intent(context, AlarmSchedulerReceiver::class.java).apply {
                    action = "alredor.widget.update"
                },
                pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
            )
            val clockInfo =
                AlarmManager.AlarmClockInfo(nextAlarmTime, pInt)
            alarmManager.setAlarmClock(clockInfo, pInt)
        }

        // Without a prayer to announce, the method stops here, before the checker row, the notify
        // alarm, the feed check and the subscription.
        if (currentPrayerShareAlarm == null) return

        AdLogger.log("alarm is being scheduled")

        val fireTime = currentPrayerShare!!.prayerTime.time as Instant
        val fireDateTime = fireTime.toLocalDateTime(TimeZone.currentSystemDefault())
        // Optional prayers are tracked only if the user asked for nafl reminders. Obligatory ones
        // are always tracked, and OtherType never is.
        val trackPrayer = when (currentPrayerShare.prayerTime.name.type) {
            ObligationType.OptionalType ->
                preferences.store().getRemindNaflPrayers()
            ObligationType.ObligatoryType ->
                true
            ObligationType.OtherType -> false
        }


        // Adds a Pending checker row for the local date of the fire time. That row is what the
        // check reminder looks for on a later run.
        if (trackPrayer) {
            database.prayerCheckerQueries.insertPrayerChecker(
                year = fireDateTime.year,
                month = fireDateTime.monthNumber,
                day = fireDateTime.dayOfMonth,
                prayer = currentPrayerShare.prayerTime.name,
                time = fireTime,
                status = TaskStatus.Pending,
                createdAt = Clock.System.now(),
                modifiedAt = Clock.System.now()
            )
        }

        // Request code 8749 is also used by the post and widget alarms. The action
        // "alredor.prayer.notify" keeps this PendingIntent distinct, and FLAG_UPDATE_CURRENT
        // refreshes its extras on every run.
        val pInt = PendingIntent.getBroadcast(
            context,
            8749,
            Intent(context, AlarmSchedulerReceiver::class.java).apply {
                action = "alredor.prayer.notify"
                putExtra("KEY_USER_LANGUAGE", user.language.name)
                putExtra("KEY_PRAYER_NAME", currentPrayerShare.prayerTime.name.name)
                putExtra("KEY_PRAYER_NAME_STR", describePrayer(currentPrayerShare.prayerTime.name, fireTime, user.userSex))
                putExtra("KEY_SHARE_TEXT", currentPrayerShare.shareText)
            },
            pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
        )
        val clockInfo =
            AlarmManager.AlarmClockInfo(currentPrayerShareAlarm, pInt)

        alarmManager.setAlarmClock(clockInfo, pInt)

        // Records the announced prayer as Planned, using the local date of its fire time and the
        // current instant.
        database.notificationWidgetLogQueries.upsertNotificationLog(
            currentPrayerShare.prayerTime.name,
            fireTime,
            ScheduleStatus.Planned,
            nowDateTime,
            fireDateTime.year,
            fireDateTime.monthNumber,
            fireDateTime.dayOfMonth,
            nowDateTime
        )

        val needMessages = preferences.store().isFeedUpdateAvailable()
        val lastKnownTime = getFeedUpdateNotified(preferences.store())
        val sleepDuration = nowEpochMillis - lastKnownTime
        // A feed check is planned only when the store reports an update, the hour is inside
        // DAY_WINDOW_HOURS, and more than 24 hours (86400000 ms) have passed since the last feed
        // notice.
        val shouldMarkSleep = needMessages && nowTime.hour in DAY_WINDOW_HOURS && sleepDuration > 86400000L

        if (shouldMarkSleep) {
            // The check fires between 1 and 60 minutes from now at a random point. The current
            // time is saved immediately, so no new check is planned for the next 24 hours.
            val savedCheckTime = nowEpochMillis + getClock().nextLong(
                60000L,
                3600000L
            )
            val intentToCheckOnline =
                PendingIntent.getBroadcast(
                    context,
                    8769,
                    Intent(context, AlarmSchedulerReceiver::class.java).apply {
                        action = "alredor.feed.notify"
                    },
                    flag
                )

            alarmManager.set(AlarmManager.RTC_WAKEUP, savedCheckTime, intentToCheckOnline)
            setFeedUpdateNotified(preferences.store(), nowDateTime.toEpochMilliseconds())
        }


        // Once the stored flag is true, the topic subscription step is skipped on every later run.
        val subscribed = preferences.store().getBoolean("subscribed").first()

        if (subscribed == true) {
            return
        }

        // Subscription is only attempted when updateLastSubscriptionCheckTime returns a value. A
        // null result skips it for this run.
        val nowMillis = updateLastSubscriptionCheckTime(preferences.store())

        if (nowMillis != null) {
            // The topic subscription and the flag write run on the IO dispatcher. scheduleAlarms
            // resumes only after this block finishes.
            withContext(Dispatchers.IO) {
                Firebase.messaging.subscribeToTopic("news")

                preferences.store().setBoolean("subscribed", true)
            }
        }
    }

    /**
     * Coil target that posts a prepared notification once the image request finishes. Both success
     * and failure post under the same ID, so the notification appears whether or not the picture
     * loads.
     */
    class NotificationImageTarget(
        private val context: Context,
        private val notificationId: Int,
        builder: NotificationCompat.Builder
    ) : Target {
        /**
         * setOnlyAlertOnce stops a re-post under the same ID from sounding or vibrating again.
         */
        private val builder: NotificationCompat.Builder = builder.setOnlyAlertOnce(true)

        override fun onStart(placeholder: Drawable?) = Unit

        /**
         * On failure the notification is posted without a picture.
         */
        override fun onError(error: Drawable?) {
            showNotification(
                context,
                notificationId,
                builder.build()
            )
        }

        /**
         * Only a BitmapDrawable yields a bitmap. Any other drawable type gives null, so the
         * notification is posted without an image. Passing null to bigLargeIcon hides the large
         * icon while the notification is expanded, so the picture is not shown twice.
         */
        override fun onSuccess(result: Drawable) {
            val bitmap = (result as? BitmapDrawable)?.bitmap

            showNotification(
                context,
                notificationId,
                builder.setLargeIcon(bitmap)
                    .setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap).bigLargeIcon(null as Bitmap?))
                    .build()
            )
        }
    }
}
