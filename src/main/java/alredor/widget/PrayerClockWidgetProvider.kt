/*
 * Keeps a home-screen prayer-clock widget drawn from the prayer data saved under the key
 * "ClockWidget", with four prayer slots, a next-prayer slot, a running chronometer, a progress
 * ring, themed icons and share and refresh buttons. A full redraw runs through onUpdate into
 * updateWidget, which fills fresh RemoteViews, styles them through updateViews and replaces the
 * whole widget. A refresh tap lands in onReceive, which shows a loading indicator and then
 * re-sends the broadcast as a standard update for that single widget. Resizes and updateCountdowns
 * only repaint the chronometer, ring, sizes and icons through partial updates, leaving the other
 * content as last drawn. The widget's active flag lives in the preferences data store.
 */
package alredor.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.SystemClock
import android.util.Size
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.broadcast.SplashScreenBundle
import app.broadcast.launchAsync
import app.broadcast.pendingIntentFlags
import counter.buildPrayerItems
import counter.dpToPx
import counter.drawableToBitmap
import counter.getWidgetSize
import counter.getWidgetSizeFromManager
import counter.readPrayerTimes
import counter.viewToBitmap
import app.db.AppDatabase
import app.db.saveWidgetStatus
import feed.SyncState
import feed.WidgetType
import kotlin.math.min
import kotlinx.coroutines.flow.first
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import logging.AdLogger
import alredor.MainActivity
import alredor.shared.weidgetstate.ColorfulRingProgressView
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.prayer.Interval
import app.prayer.WidgetSettings
import app.platform.R
import app.prefs.Preferences
import app.prefs.setPrayerClockWidgetActive
import app.resources.getCalendarStringsDefault
import app.resources.LocalizedStrings.getHijriDateText
import app.resources.getNotificationText
import app.resources.LocalizedStrings.getStringText
import app.resources.setAppLanguage
import app.settings.formatTime

class PrayerClockWidgetProvider : AppWidgetProvider(), KoinComponent {
    /**
     * Its dataStore holds the widget-active flag, written by onEnabled, onDisabled and every
     * updateWidget run.
     */
    private val settings: Preferences by inject()
    /**
     * Loaded with the key "ClockWidget"; only the first emission of its data flow is read, then
     * parsed with readPrayerTimes.
     */
    private val clockRepository: WidgetSettings by inject()
    /**
     * Its notificationWidgetLogQueries records an Updated status after each redraw.
     */
    private val analytics: AppDatabase by inject()

    /**
     * Runs when the last instance is removed; the flag is cleared in a coroutine, so this returns
     * before the write finishes.
     */
    override fun onDisabled(context: Context) {
        launchAsync { setPrayerClockWidgetActive(settings.dataStore, false) }
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        launchAsync { setPrayerClockWidgetActive(settings.dataStore, true) }
    }

    /**
     * The super call comes first so the standard widget broadcasts still reach onUpdate, onEnabled
     * and the other callbacks; only the custom refresh action is handled here.
     */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)

        when (intent.action) {
            "ACTION_REFRESH" -> {
                // -1 stands for a missing extra; such an intent is ignored entirely.
                val appWidgetId = intent.getIntExtra("EXTRA_WIDGET_ID", -1)
                val isDarkMode = intent.getBooleanExtra("EXTRA_IS_DARK_MODE", false)

                if (appWidgetId != -1) {
                    // Show the loading indicator in place of the refresh button
                    val loadingLayoutId =
                        if (isDarkMode) R.layout.widget_prayer_clock_dark else R.layout.widget_prayer_clock_light
                    // The layout follows the theme sent in the extra, matching the layout
                    // updateWidget drew, so the two view ids exist in what is being patched.
                    val loadingViews =
                        RemoteViews(context.packageName, loadingLayoutId).apply {
                            setViewVisibility(R.id.loading_indicator, View.VISIBLE)
                            setViewVisibility(
                                R.id.refresh_button,
                                View.GONE
                            )
                        }
                    // A partial update changes only these two visibilities and keeps everything
                    // else on screen, so the spinner stays until updateWidget's full update turns
                    // the refresh button back on.
                    AppWidgetManager.getInstance(context)
                        .partiallyUpdateAppWidget(
                            appWidgetId,
                            loadingViews
                        )

                    // Re-send the same intent as a regular update for the tapped widget
                    intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                    // The same intent is reused with the standard update action and an id array
                    // holding only this widget, so the base class dispatches it to onUpdate for
                    // just that widget; the action must change first, or the broadcast would come
                    // back into this branch.
                    intent.putExtra(
                        AppWidgetManager.EXTRA_APPWIDGET_IDS,
                        intArrayOf(appWidgetId)
                    )
                    // The refresh-only extras are dropped so the re-sent update carries only the
                    // widget id array.
                    intent.removeExtra("EXTRA_WIDGET_ID")
                    intent.removeExtra("EXTRA_IS_DARK_MODE")
                    context.sendBroadcast(intent)
                }
            }
        }
    }

    /**
     * Each id gets its own coroutine in updateWidget, so redraws of several widgets can finish in
     * any order.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        for (appWidgetId in appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId)
        }
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        super.onAppWidgetOptionsChanged(
            context,
            appWidgetManager,
            appWidgetId,
            newOptions
        )
        // The current orientation is passed to getWidgetSize together with the new options to pick
        // the size the ring and text are scaled to.
        val currentOrientation = context.resources.configuration.orientation
        val isPortrait = currentOrientation == Configuration.ORIENTATION_PORTRAIT
        val widgetSize = getWidgetSize(context, newOptions,  isPortrait)
        // Loading the saved data suspends, so the repaint runs in a coroutine after this callback
        // has returned.
        launchAsync {
            val pref =
                clockRepository.load(context, "ClockWidget").data.first()
            // Without saved prayer data the resized widget is left as it was.
            val savedData = pref.readPrayerTimes() ?: return@launchAsync
            // Only the first Interval among the built items drives the ring here.
            val newItems =
                savedData.buildPrayerItems(Clock.System.now()).filterIsInstance<Interval>().firstOrNull()

            // When no Interval exists nothing is repainted; otherwise only styling and the ring
            // are patched, and the texts and click targets from the last full update remain.
            newItems?.let {
                val dark = savedData.theme
                val layoutId =
                    if (dark) R.layout.widget_prayer_clock_dark else R.layout.widget_prayer_clock_light
                val views = RemoteViews(context.packageName, layoutId)
                updateViews(context, it, views, widgetSize, dark, savedData.color)
                AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(appWidgetId, views)
            }
        }
    }

    /**
     * The size is read before the coroutine starts; it feeds updateViews only when the next-prayer
     * slot holds an Interval.
     */
    private fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        val widgetSize = getWidgetSizeFromManager(context, appWidgetManager, appWidgetId)
        // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take the extras of the
        // newly built intent.
        val pendingIntentFlags = pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)

        launchAsync {
            // The active flag is set on every redraw, not only in onEnabled.
            setPrayerClockWidgetActive(settings.dataStore, true)

            val pref =
                clockRepository.load(context, "ClockWidget").data.first()
            val data = pref.readPrayerTimes() ?: return@launchAsync
            // The saved language is applied before any getStringText call below, so all looked-up
            // strings follow it.
            setAppLanguage(data.language.name)
            val isDarkMode = data.theme
            val layoutId =
                if (isDarkMode) R.layout.widget_prayer_clock_dark else R.layout.widget_prayer_clock_light
            val views = RemoteViews(context.packageName, layoutId)

            // One captured instant feeds both the item list and the chronometer base, so the two
            // agree.
            val currentTime = Clock.System.now()
            val timeZone = TimeZone.currentSystemDefault()
            val items = data.buildPrayerItems(currentTime)

            // When premiumAvailable is false, the title icon is hidden and the locked title is shown.
            val hijriText = if (data.premiumAvailable) {
                getStringText(
                    getCalendarStringsDefault().clockWidgetTitle
                )
            }
            else {
                // Because the views are built fresh from the layout, in the premium branch the
                // icon keeps the visibility the layout declares.
                views.setViewVisibility(R.id.title_icon, View.GONE)
                getStringText(
                    getCalendarStringsDefault().clockWidgetTitleLocked
                )
            }
            views.setTextViewText(
                R.id.title_text,
                hijriText
            )
            views.setTextViewText(R.id.place_name, data.place)

            // Dates
            views.setTextViewText(
                R.id.date_text,
                data.timeToday.toLocalDateTime(timeZone).getNotificationText()
            )
            views.setTextViewText(
                R.id.hijri_date_text,
                getHijriDateText(data.dateHijri)
            )

            // Manual Refresh Logic
            views.setViewVisibility(R.id.loading_indicator, View.GONE)
            // This restores the state onReceive switched to the loading indicator; the full update
            // below overwrites that patch.
            views.setViewVisibility(R.id.refresh_button, View.VISIBLE)

            // With no share text the share button is hidden and gets no click target.
            data.shareText?.let { share ->
                val shareIntent = ShareCompat.IntentBuilder(context)
                    .setType("text/plain")
                    .setText(share)
                    .setChooserTitle(getStringText(
                        getCalendarStringsDefault().shareTitle()
                    )).createChooserIntent()

                // The chooser intent is wrapped as an activity PendingIntent so the launcher can
                // start it when the button is tapped.
                val pendingShareIntent = PendingIntent.getActivity(
                    context,
                    8564,
                    shareIntent,
                    pendingIntentFlags
                )

                views.setOnClickPendingIntent(R.id.share_button, pendingShareIntent)
                views.setViewVisibility(R.id.share_button, View.VISIBLE)
            } ?: run {
                views.setViewVisibility(R.id.share_button, View.GONE)
            }

            // The widget id and theme travel as extras so onReceive can patch the right widget
            // with the matching layout.
            val refreshIntent = Intent(context, PrayerClockWidgetProvider::class.java).apply {
                action = "ACTION_REFRESH"
                putExtra("EXTRA_WIDGET_ID", appWidgetId)
                putExtra("EXTRA_IS_DARK_MODE", isDarkMode)
            }
            // The widget id is the request code because extras do not make PendingIntents
            // distinct; without it all widgets would share one refresh intent carrying the last
            // widget's extras.
            val refreshPendingIntent = PendingIntent.getBroadcast(
                context,
                appWidgetId,
                refreshIntent,
                pendingIntentFlags
            )
            views.setOnClickPendingIntent(R.id.refresh_button, refreshPendingIntent)

            // Indices 0 to 3 fill the four prayer slots and index 4 the next-prayer slot; any
            // further items are skipped, and fewer than five leave the later slots as the layout
            // has them.
            items.forEachIndexed { index, item ->
                val viewId = when (index) {
                    0 -> R.id.prayer_1
                    1 -> R.id.prayer_2
                    2 -> R.id.prayer_3
                    3 -> R.id.prayer_4
                    4 -> R.id.next_prayer
                    else -> null
                } ?: return@forEachIndexed

                // Unless premiumAvailable is true, times are replaced by a lock, except in the next-prayer
                // slot.
                val time = if (data.premiumAvailable || (viewId == R.id.next_prayer)) item.content.toLocalDateTime(timeZone).formatTime()
                else "🔒"


                // Slots 3 and 4 put the time above the name and the others put the name above it;
                // for time "05:12" and name "A" that is "05:12\nA" versus "A\n05:12".
                views.setTextViewText(
                    viewId,
                    if (viewId == R.id.prayer_3 || viewId == R.id.prayer_4) "$time\n${item.name}"
                    else "${item.name}\n${time}"
                )

                // Only an Interval in the next-prayer slot gets the chronometer, the styling from
                // updateViews and the tap-to-open target; otherwise none of these are set on this
                // redraw.
                if (viewId == R.id.next_prayer && item is Interval) {

                    // The chronometer base is on the elapsedRealtime clock, so the wall-clock gap
                    // is added to it: content 90 minutes ahead with elapsedRealtime 1,000,000
                    // gives base 6,400,000; true starts it running, so it ticks between updates
                    // without further redraws.
                    val millisToCountdown = item.content - currentTime
                    val currentMillis = SystemClock.elapsedRealtime()
                    val countdownMillis = millisToCountdown.inWholeMilliseconds + currentMillis
                    views.setChronometer(
                        R.id.countdown_chronometer,
                        countdownMillis,
                        item.format,
                        true
                    )
                    updateViews(context, item, views, widgetSize, isDarkMode, data.color)
                    // Tapping the widget body opens MainActivity with ACTION_VIEW, launched with
                    // the options bundle from SplashScreenBundle.create().
                    val appIntent = Intent(context, MainActivity::class.java).apply {
                        action = Intent.ACTION_VIEW
                    }
                    val pendingIntent = PendingIntent.getActivity(
                        context,
                        9,
                        appIntent,
                        pendingIntentFlags,
                        SplashScreenBundle.create()
                    )
                    views.setOnClickPendingIntent(R.id.widget_root, pendingIntent)
                }
            }


            // The whole widget is replaced only after every view is set; the status is saved
            // afterwards, so a load that returned early logs nothing.
            appWidgetManager.updateAppWidget(appWidgetId, views)
            analytics.notificationWidgetLogQueries.saveWidgetStatus(WidgetType.PrayerClockWidget, SyncState.Updated)
        }
    }

    companion object {
        /**
         * Every size comes from the widget's smaller side, so the square ring and the text scale
         * together; this only patches views and never replaces texts or click targets.
         */
        private fun updateViews(
            context: Context,
            interval: Interval,
            views: RemoteViews,
            size: Size,
            isDarkMode: Boolean,
            backgroundColor: Int
        ) {
            val start = interval.content
            // Share of the interval that is still left
            val remaining = if (start < interval.eta) {
                val total = interval.eta - start
                (interval.eta - Clock.System.now()) / total
            } else {
                val total = start - interval.eta
                (start - Clock.System.now()) / total
            }
            val percent = remaining * 100.0f
            // Using the smaller side keeps the ring square and inside both dimensions.
            val minSize = min(size.width, size.height)
            AdLogger.debug(
                "widgetMinSize: $minSize, width: ${size.width}, height: ${size.height}",
                tag = "MVI"
            )
            // A custom view cannot live inside RemoteViews, so the ring is measured, laid out at a
            // minSize square off-screen and sent as a bitmap.
            val ringView = ColorfulRingProgressView(context)
            ringView.bgColor = context.getColor(
                if (isDarkMode) R.color.ring_background_dark else R.color.ring_background_light
            )
            ringView.fgColorStart = context.getColor(R.color.ring_gradient_start)
            ringView.fgColorEnd = context.getColor(R.color.ring_gradient_end)
            val sizePx = minSize.toFloat()
            // The stroke is 7% of the side: a 300 px side gives a 21 px stroke.
            ringView.strokeWidth = 0.07f * sizePx
            ringView.percent = percent.toFloat()
            ringView.measure(minSize, minSize)
            ringView.layout(0, 0, minSize, minSize)
            val ringBitmap = viewToBitmap(ringView)
            views.setImageViewBitmap(R.id.progress_ring, ringBitmap)

            // For a 300 px side these give 24 px, 18 px and 15 px text.
            val nextPrayerTextSize = 0.08f * sizePx
            val textSize = 0.06f * sizePx
            val smallTextSize = sizePx * 0.05f

            // -1 means no custom color. A custom color is drawn as a full-size bitmap with 16 dp
            // rounded corners into background_image, and the root background is set to 0
            // (transparent) so only that bitmap shows.
            if (backgroundColor != -1) {
                val drawable = GradientDrawable()
                drawable.setCornerRadius(context.dpToPx(16.0f))
                drawable.setColor(backgroundColor)
                val backgroundBitmap = drawable.toBitmap(size.width, size.height)
                views.setImageViewBitmap(R.id.background_image, backgroundBitmap)
                views.setInt(R.id.widget_root, "setBackgroundColor", 0)
            } else {
                // Without a custom color the root gets the themed background drawable instead.
                val backgroundRes =
                    if (isDarkMode) R.drawable.widget_background_dark else R.drawable.widget_background_light
                views.setInt(R.id.widget_root, "setBackgroundResource", backgroundRes)
            }

            // One themed color is used for every text view below.
            val color = ContextCompat.getColor(
                context,
                if (isDarkMode) R.color.widget_text_dark else R.color.widget_text_light
            )
            // Sizes are set in raw pixels, so they follow the widget size rather than the user's
            // font scale.
            views.setTextViewTextSize(R.id.title_text, TypedValue.COMPLEX_UNIT_PX, textSize)
            views.setTextColor(R.id.title_text, color)
            views.setTextViewTextSize(R.id.place_name, TypedValue.COMPLEX_UNIT_PX, textSize)
            views.setTextColor(R.id.place_name, color)
            views.setTextViewTextSize(R.id.date_text, TypedValue.COMPLEX_UNIT_PX, smallTextSize)
            views.setTextColor(R.id.date_text, color)
            views.setTextViewTextSize(R.id.hijri_date_text, TypedValue.COMPLEX_UNIT_PX, smallTextSize)
            views.setTextColor(R.id.hijri_date_text, color)
            views.setTextViewTextSize(R.id.prayer_1, TypedValue.COMPLEX_UNIT_PX, textSize)
            views.setTextColor(R.id.prayer_1, color)
            views.setTextViewTextSize(R.id.prayer_2, TypedValue.COMPLEX_UNIT_PX, textSize)
            views.setTextColor(R.id.prayer_2, color)
            views.setTextViewTextSize(R.id.prayer_3, TypedValue.COMPLEX_UNIT_PX, textSize)
            views.setTextColor(R.id.prayer_3, color)
            views.setTextViewTextSize(R.id.prayer_4, TypedValue.COMPLEX_UNIT_PX, textSize)
            views.setTextColor(R.id.prayer_4, color)
            views.setTextViewTextSize(R.id.next_prayer, TypedValue.COMPLEX_UNIT_PX, nextPrayerTextSize)
            views.setTextColor(R.id.next_prayer, color)
            views.setTextViewTextSize(R.id.countdown_chronometer, TypedValue.COMPLEX_UNIT_PX, smallTextSize)
            views.setTextColor(R.id.countdown_chronometer, color)

            // The title, refresh and share icons use the next-prayer text size: 24 px for a 300 px
            // side.
            val iconSize = nextPrayerTextSize.toInt()
            val titleIcon = ContextCompat.getDrawable(context, R.mipmap.ic_launcher)
            // A missing drawable leaves the image the layout already shows.
            if (titleIcon != null) {
                // createScaledBitmap rejects zero sizes, so iconSize must be at least 1 px, which
                // needs a smaller side of at least 13 px.
                val bitmap = Bitmap.createScaledBitmap(drawableToBitmap(titleIcon), iconSize, iconSize, true)
                views.setImageViewBitmap(R.id.title_icon, bitmap)
            }
            val locationIcon = ContextCompat.getDrawable(
                context,
                if (isDarkMode) R.drawable.ic_location_dark else R.drawable.ic_location_light
            )
            if (locationIcon != null) {
                val source = drawableToBitmap(locationIcon)
                // The location icon is 70% of the body text size: 18 px text gives 12 px (12.6
                // truncated); a side under 24 px would make this 0.
                val locationIconSize = (textSize * 0.7).toInt()
                val bitmap = Bitmap.createScaledBitmap(source, locationIconSize, locationIconSize, true)
                views.setImageViewBitmap(R.id.location_icon, bitmap)
            }
            val refreshIcon = ContextCompat.getDrawable(
                context,
                if (isDarkMode) R.drawable.ic_refresh_dark else R.drawable.ic_refresh_light
            )
            if (refreshIcon != null) {
                val bitmap = Bitmap.createScaledBitmap(drawableToBitmap(refreshIcon), iconSize, iconSize, true)
                views.setImageViewBitmap(R.id.refresh_button, bitmap)
            }
            val shareIcon = ContextCompat.getDrawable(
                context,
                if (isDarkMode) R.drawable.ic_share_dark else R.drawable.ic_share_light
            )
            if (shareIcon != null) {
                val bitmap = Bitmap.createScaledBitmap(drawableToBitmap(shareIcon), iconSize, iconSize, true)
                views.setImageViewBitmap(R.id.share_button, bitmap)
            }
        }

        /**
         * Sends the standard update to this provider with every placed widget's id, so onUpdate
         * redraws each one; with no widgets placed nothing is sent.
         */
        fun updateAllWidgets(context: Context) {
            val intent = Intent(context, PrayerClockWidgetProvider::class.java)
            intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            val name = ComponentName(context.applicationContext, PrayerClockWidgetProvider::class.java)
            val appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(name)
            if (appWidgetIds.isNotEmpty()) {
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
                context.sendBroadcast(intent)
            }
        }

        /**
         * Takes its dependencies as parameters because the companion has no injected fields. The
         * data is loaded once for all widgets, and each is only patched with chronometer, ring and
         * styling.
         */
        suspend fun updateCountdowns(
            context: Context,
            widgetSettings: WidgetSettings,
            database: AppDatabase
        ) {
            Intent(context, PrayerClockWidgetProvider::class.java)
                .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            val name = ComponentName(context.applicationContext, PrayerClockWidgetProvider::class.java)
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(name)
            val pref = widgetSettings.load(context, "ClockWidget").data.first()
            // When no data is saved the loop below changes no widget.
            val data = pref.readPrayerTimes()
            for (appWidgetId in appWidgetIds) {
                if (data != null) {
                    val widgetSize = getWidgetSizeFromManager(context, appWidgetManager, appWidgetId)
                    val currentTime = Clock.System.now()
                    val items = data.buildPrayerItems(currentTime)
                    val isDarkMode = data.theme
                    // Unlike onAppWidgetOptionsChanged, which takes the first Interval, this takes
                    // the last one.
                    val interval = items.filterIsInstance<Interval>().lastOrNull()
                    if (interval != null) {
                        val layoutId =
                            if (isDarkMode) R.layout.widget_prayer_clock_dark else R.layout.widget_prayer_clock_light
                        val views = RemoteViews(context.packageName, layoutId)
                        val millisToCountdown = interval.content - currentTime
                        // The same conversion as in updateWidget: the wall-clock gap to content is
                        // added to the current elapsedRealtime to get the chronometer base.
                        val countdownMillis = SystemClock.elapsedRealtime() + millisToCountdown.inWholeMilliseconds
                        views.setChronometer(R.id.countdown_chronometer, countdownMillis, interval.format, true)
                        updateViews(context, interval, views, widgetSize, isDarkMode, data.color)
                        AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(appWidgetId, views)
                        // A status entry is saved once per widget that was patched.
                        database.notificationWidgetLogQueries.saveWidgetStatus(WidgetType.PrayerClockWidget, SyncState.Updated)
                    }
                }
            }
        }
    }
}
