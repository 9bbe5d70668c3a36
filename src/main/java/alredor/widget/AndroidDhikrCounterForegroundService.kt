/*
 * Shows the running dhikr count in a notification, redraws it whenever the DhikrCounter count flow
 * emits, and stops itself once no new count has arrived for 30 seconds. onCreate sets up the
 * channel, posts the first empty notification, refreshes the widgets and starts collecting the
 * flow. onStartCommand reacts to three actions: it forwards a start request to the widget
 * provider, or it shuts the service down. Every post, update and cancel uses the same id 25215, so
 * all of them act on one notification. onDestroy clears the widgets, removes the notification and
 * cancels the coroutine job.
 */
package alredor.widget

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.broadcast.applyAccentColor
import app.broadcast.pendingIntentFlags
import app.di3.ScopeIds
import app.platform.R
import app.resources.LocalizedStrings
import app.settings.isDarkTheme
import dhikr.DhikrCounter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.inject
import org.koin.core.scope.Scope

class AndroidDhikrCounterForegroundService : Service(), KoinScopeComponent {

    /**
     * The session scope is opened (or, if the widget or the app already opened it, joined) when the
     * service object is constructed, before onCreate, so the injected DhikrCounter is resolved from it.
     */
    override val scope: Scope = getKoin().getOrCreateScope(ScopeIds.session().value, ScopeIds.session(), null)

    /**
     * Assigned in onCreate. onStartCommand, onDestroy and buildNotification all read it, so none
     * of them may run before onCreate.
     */
    private lateinit var context: Context

    private val job = SupervisorJob()
    /**
     * Work runs on the main thread. Cancelling job in onDestroy also ends the flow collection and
     * any pending 30 second wait.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + job)

    private val dhikrStore: DhikrCounter by inject()

    private val notificationManager by lazy { getSystemService(NOTIFICATION_SERVICE) as NotificationManager }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        context = this

        createChannel(this)
        // From API 26 the notification is attached to the service with startForeground. On older
        // versions it is only posted with notify under the same id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundNotification()
        } else {
            notificationManager.notify(25215, buildNotification())
        }

        DhikrCounterWidgetProvider.updateWidgets(context)

        coroutineScope.launch {
            // Each new count restarts the 30 second wait before the service shuts down
            dhikrStore.countFlow().collectLatest {
                // Read again on each emission, so the progress bar follows the currently selected
                // target.
                val selectedCount = dhikrStore.selectedCount()
                notificationManager.notify(25215, buildNotification(totalCount = it, selectedCount = selectedCount))
                delay(30000)
                // Reached only when 30000 ms pass with no newer count, because collectLatest
                // cancels the delay whenever a new value arrives.
                shutdown()
            }
        }
    }

    override fun onDestroy() {
        DhikrCounterWidgetProvider.killWidgets(context)
        notificationManager.cancel(25215)
        job.cancel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent matches no branch and goes straight to the super call.
        when (intent?.action) {
            "START_DHIKR" -> {
                val widgetIntent = Intent(context, DhikrCounterWidgetProvider::class.java).apply {
                    action = "alredor.dhikr.ACTION_START"
                    // Copies every extra of the incoming intent onto the broadcast, so the widget
                    // provider gets the same data.
                    putExtras(intent)
                }
                sendBroadcast(widgetIntent)
            }

            "UPDATE_DHIKR" -> {
                // A missing extra reads as false, so UPDATE_DHIKR without EXTRA_START set to true
                // stops the service.
                val canStart = intent.getBooleanExtra("EXTRA_START", false)
                if (!canStart) shutdown()
            }

            "CLOSE_DHIKR" -> {
                // On versions below API 26 the notification was posted with notify, so
                // stopForeground would not remove it. It is cancelled here explicitly.
                notificationManager.cancel(25215)
                shutdown()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    private fun buildNotification(
        totalCount: Int = 0,
        selectedCount: Int = 33
    ): Notification {

        // selectedCount must not be zero. Example: totalCount 40 with selectedCount 33 gives cur
        // 7. totalCount 66 gives cur 0, so the bar empties after each full round.
        val cur: Int = totalCount % selectedCount
        val strings = LocalizedStrings.calendarStringsDefault
        // With a zero count the text shows only the title. Otherwise the format string is filled
        // with the title and the count.
        val task = if (totalCount > 0) {
            LocalizedStrings.getFormattedText(
                strings.dhikrCountFormat(),
                LocalizedStrings.stringText(LocalizedStrings.calendarStringsDefault.dhikrTitle()),
                totalCount.toString()
            )
        } else {
            LocalizedStrings.stringText(strings.dhikrTitle())
        }

        val remoteCollapsedView = RemoteViews(packageName, R.layout.dhikr_notification).apply {
            setTextViewText(R.id.dhikr_text, task)
            // The bar's maximum is selectedCount and its position is the remainder cur.
            setProgressBar(R.id.dhikr_progress, selectedCount, cur, false)

            val color = if (this@AndroidDhikrCounterForegroundService.isDarkTheme()) {
                R.color.widget_text_dark
            } else {
                R.color.widget_text_light
            }
            val textColorInt = ContextCompat.getColor(context, color)
            setTextColor(R.id.dhikr_text, textColorInt)

            val intent = Intent(applicationContext, AndroidDhikrCounterForegroundService::class.java).apply {
                action = "CLOSE_DHIKR"
            }

            // Request code 0 with FLAG_UPDATE_CURRENT makes every rebuild reuse the same
            // PendingIntent. Tapping close delivers CLOSE_DHIKR to onStartCommand.
            val closePendingIntent = PendingIntent.getService(
                applicationContext,
                0,
                intent,
                pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
            )

            setOnClickPendingIntent(R.id.dhikr_close, closePendingIntent)
            // totalCount is 0 for the default notification built in onCreate, so the first
            // notification shows no bar.
            if (totalCount == 0) {
                setViewVisibility(R.id.dhikr_progress, View.GONE)
            } else {
                setViewVisibility(R.id.dhikr_progress, View.VISIBLE)
            }
        }

        // The channel id must match the one created in createChannel.
        return NotificationCompat.Builder(context, "DHIKR_CHANNEL_ID")
            .applyAccentColor()
            .setCustomContentView(remoteCollapsedView)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setCategory(NotificationCompat.CATEGORY_STATUS)
            .setOngoing(false)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setShowWhen(true)
            .setColor(Color.WHITE)
            .build()
    }

    companion object {

        fun createChannel(context: Context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Minimum importance with no sound, lights or badge keeps the frequent count
                // updates quiet.
                val channel = NotificationChannelCompat.Builder("DHIKR_CHANNEL_ID", NotificationManagerCompat.IMPORTANCE_MIN)
                    .apply {
                        setName(LocalizedStrings.stringText(LocalizedStrings.calendarStringsDefault.dhikrTitle()))
                        setShowBadge(false)
                        setLightsEnabled(false)
                        setSound(null, null)
                    }.build()

                val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(context)
                notificationManager.createNotificationChannel(channel)

                // Removes the channel with the older id if it still exists
                if (notificationManager.getNotificationChannel("DHIKR_NOTIFICATION_CHANNEL_ID") != null) {
                    notificationManager.deleteNotificationChannel("DHIKR_NOTIFICATION_CHANNEL_ID")
                }
            }
        }
    }

    private fun startForegroundNotification() {
        startForeground(25215, buildNotification())
    }

    private fun stopForegroundIfRunning() {
        // Looks up this service among the running services. It leaves the foreground state only if
        // the system reports the service as foreground, so on the pre-API 26 notify path nothing
        // happens here.
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        manager?.getRunningServices(Int.MAX_VALUE)
            ?.find { it.service.className == AndroidDhikrCounterForegroundService::class.java.name }
            ?.takeIf { it.foreground }
            ?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // STOP_FOREGROUND_REMOVE also removes the notification attached by
                    // startForeground.
                    stopForeground(STOP_FOREGROUND_REMOVE)
                } else {
                    @Suppress("DEPRECATION")
                    stopForeground(true)
                }
            }
    }

    /**
     * The service leaves the foreground state first. stopSelf then leads to onDestroy, which does
     * the remaining cleanup.
     */
    private fun shutdown() {
        stopForegroundIfRunning()
        stopSelf()
    }
}
