/*
 * Renders a home-screen widget that lists the day's prayer times and counts down to the next one.
 * Each update loads the saved widget settings and reads a PrayerTimes from them, then builds a
 * RemoteViews from one of two layouts chosen by the theme flag. applyStyle sizes text, padding and
 * icons from the widget's pixel size, setupCountdowns shows one chronometer, and updateWidget
 * fills the texts, wires the share, refresh and open-app clicks, pushes the views and records the
 * update in the database. A size or orientation change reapplies only the styling through a
 * partial update, and requestUpdate broadcasts a full refresh to every placed instance.
 */
package alredor.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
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
import app.broadcast.pendingIntentFlags
import app.broadcast.SplashScreenBundle
import app.broadcast.launchAsync
import app.db.AppDatabase
import app.db.saveWidgetStatus
import app.prayer.WidgetSettings
import app.prefs.Preferences
import app.prefs.setPrayerListWidgetActive
import app.resources.LocalizedStrings
import app.resources.setAppLanguage
import app.settings.formatTime
import counter.PrayerTimes
import counter.dpToPx
import counter.drawableToBitmap
import counter.getWidgetSize
import counter.getWidgetSizeFromManager
import counter.readPrayerTimes
import feed.SyncState
import feed.WidgetType
import kotlinx.coroutines.flow.first
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import alredor.MainActivity
import app.platform.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Koin injection makes these dependencies available without constructor arguments, which an
 * AppWidgetProvider created by the system cannot take.
 */
class PrayerTimeWidgetProviderNew : AppWidgetProvider(), KoinComponent {

    /**
     * Resolved lazily on first access; only its dataStore is used, to flip the active flag.
     */
    private val prayerRepository by inject<Preferences>()
    /**
     * Source of the stored widget data that readPrayerTimes turns into PrayerTimes, read under the
     * "PrayerTimeWidget" key.
     */
    private val themeRepository by inject<WidgetSettings>()
    /**
     * Used only after a successful update, to log the widget's sync state.
     */
    private val settingsRepository by inject<AppDatabase>()

    /**
     * Each id is handled separately, and updateWidget returns at once because its work runs in
     * launchAsync, so views are pushed after onUpdate has finished.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId)
        }
    }

    /**
     * Called when the first instance is placed; the flag write runs asynchronously, so it may
     * complete after this method returns.
     */
    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        launchAsync {
            setPrayerListWidgetActive(prayerRepository.dataStore, true)
        }
    }

    /**
     * Called when the last instance is removed and clears the same flag that onEnabled and
     * updateWidget set.
     */
    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        launchAsync {
            setPrayerListWidgetActive(prayerRepository.dataStore, false)
        }
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle,
    ) {
        // Size is computed on the calling thread from the new options and the current orientation,
        // before the coroutine starts.
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        val size =
            getWidgetSize(context, newOptions, isPortrait = context.resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT)
        // Only styling is rebuilt here; partiallyUpdateAppWidget keeps the texts, chronometers and
        // click intents set by the last full update.
        launchAsync {
            // first() suspends until the settings flow emits once, so the coroutine waits for
            // stored data rather than reading a default.
            val itemClickColor = themeRepository.load(context, "PrayerTimeWidget").data.first()
            val prayerTimes = itemClickColor.readPrayerTimes()

            // With no stored prayer times the widget is left as it is and nothing is logged.
            if (prayerTimes != null) {
                val layoutRes = resolveLayoutRes(prayerTimes.theme)
                val views = RemoteViews(context.packageName, layoutRes)
                applyStyle(context, views, size, prayerTimes.theme, prayerTimes.color)
                AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(appWidgetId, views)
            }
        }
    }

    /**
     * Builds the widget's complete state in one pass: language, layout, styles, countdown, texts,
     * click actions, then the push and the status log.
     */
    private fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        // Size is read from the manager's current options before entering the coroutine.
        val size = getWidgetSizeFromManager(context, appWidgetManager, appWidgetId)

        launchAsync {
            // The active flag is written on every update, not only in onEnabled, so it is set
            // again even if the enable callback's write was missed.
            setPrayerListWidgetActive(prayerRepository.dataStore, true)
            val itemClickColor = themeRepository.load(context, "PrayerTimeWidget").data.first()
            val prayerTimes = itemClickColor.readPrayerTimes()

            // Handle null prayer times
            if (prayerTimes == null) {
                // Returning here skips both the view push and the status save, so a widget with no
                // data keeps its previous look.
                return@launchAsync
            }

            // The language must be set before any LocalizedStrings call below, or labels and dates
            // would use the previous language.
            setAppLanguage(prayerTimes.language.name)

            // 1. Resolve Layout
            val layoutRes = resolveLayoutRes(prayerTimes.theme)
            // A fresh RemoteViews replaces the whole widget at updateAppWidget, so every view that
            // should show content must be set in this pass.
            val views = RemoteViews(context.packageName, layoutRes)

            // 2. Dynamic Styles
            applyStyle(context, views, size, prayerTimes.theme, prayerTimes.color)
            // Despite its name this is a time zone; every Instant below is shown in the device's
            // current zone.
            val timeFormat = TimeZone.currentSystemDefault()

            // One snapshot of now is shared by all countdown decisions so they agree with each
            // other.
            val now = Clock.System.now()
            // setup next prayer countdown
            setupCountdowns(prayerTimes, now, views)

            // 3. Content
            // Top Bar
            views.setTextViewText(R.id.I, LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.hijriTitle()))
            // The place string is shown as stored; the label next to it comes from the localized
            // strings.
            views.setTextViewText(R.id.L, prayerTimes.place)

            // Date Info
            views.setTextViewText(
                R.id.Q,
                LocalizedStrings.getDateText(prayerTimes.timeToday.toLocalDateTime(timeFormat))
            )
            // The Hijri date is formatted from the stored value rather than from the time zone
            // conversion used for the Gregorian date.
            views.setTextViewText(
                R.id.R,
                LocalizedStrings.getHijriDateText(prayerTimes.dateHijri)
            )

            // 4. Prayer Rows
            views.setTextViewText(R.id.O, LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.fajrLabel()))
            // Each label and time pair repeats the same pattern: a localized label and the instant
            // converted to the device zone and formatted.
            views.setTextViewText(R.id.P, prayerTimes.fajr.toLocalDateTime(timeFormat).formatTime())
            views.setTextViewText(R.id.W, LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.sunriseLabel()))
            views.setTextViewText(R.id.X, prayerTimes.sunrise.toLocalDateTime(timeFormat).formatTime())
            views.setTextViewText(R.id.M, LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.dhuhrLabel()))
            views.setTextViewText(R.id.N, prayerTimes.dhuhr.toLocalDateTime(timeFormat).formatTime())
            views.setTextViewText(R.id.J, LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.asrLabel()))
            views.setTextViewText(R.id.K, prayerTimes.asr.toLocalDateTime(timeFormat).formatTime())
            views.setTextViewText(R.id.U, LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.maghribLabel()))
            views.setTextViewText(R.id.V, prayerTimes.maghrib.toLocalDateTime(timeFormat).formatTime())
            views.setTextViewText(R.id.S, LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.ishaLabel()))
            views.setTextViewText(R.id.T, prayerTimes.isha.toLocalDateTime(timeFormat).formatTime())
            // The value read here is the share text; its presence alone decides whether the share
            // action exists.
            val hijriMonth = prayerTimes.shareText

            if (hijriMonth != null) {
                // Visibility must be set in both branches because the fresh RemoteViews carries
                // only the layout's default.
                views.setViewVisibility(R.id.e, View.VISIBLE)
                // Share Action
                val shareIntent = ShareCompat.IntentBuilder(context)
                    .setType("text/plain")
                    .setText(hijriMonth)
                    .setChooserTitle(LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.shareTitle()))
                    .createChooserIntent()
                // The chooser shares the saved share text. The share button is shown only when
                // that text exists and is hidden otherwise.
                val sharePendingIntent = PendingIntent.getActivity(
                    context,
                    8_564,
                    shareIntent,
                    pendingIntentFlags(
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
                // The request code and chooser intent are the same for every instance, so all
                // widgets share one PendingIntent and FLAG_UPDATE_CURRENT swaps in the latest
                // text.
                views.setOnClickPendingIntent(R.id.e, sharePendingIntent)
            } else {
                // With no share text the click view is removed from layout, not just disabled.
                views.setViewVisibility(R.id.e, View.GONE)
            }

            // Refresh Action
            val refreshIntent = Intent(context, PrayerTimeWidgetProviderNew::class.java).apply {
                // The refresh click sends the standard update action straight back to this
                // provider, which lands in onUpdate.
                action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                // Only this widget's id is sent, so a tap refreshes just the instance that was
                // tapped.
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(appWidgetId))
            }
            // The request code is the widget id so each instance keeps its own PendingIntent; a
            // shared code would let FLAG_UPDATE_CURRENT overwrite another widget's id extra.
            val refreshPendingIntent = PendingIntent.getBroadcast(
                context,
                appWidgetId,
                refreshIntent,
                pendingIntentFlags(
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            // The same view receives the refresh icon bitmap in applyStyle.
            views.setOnClickPendingIntent(R.id.d, refreshPendingIntent)

            // The explicit ACTION_VIEW action gives the launch intent an action when the activity
            // is started from the widget.
            val appIntent = Intent(context, MainActivity::class.java).apply {
                action = Intent.ACTION_VIEW
            }
            // A fixed request code is fine here because the intent carries no per-widget data; the
            // splash bundle is passed as the activity start options.
            val activityPendingIntent = PendingIntent.getActivity(
                context,
                9,
                appIntent,
                pendingIntentFlags(
                    PendingIntent.FLAG_UPDATE_CURRENT
                ),
                SplashScreenBundle.create()
            )
            // The click is set on the same view whose background applyStyle replaces.
            views.setOnClickPendingIntent(R.id.b, activityPendingIntent)

            // Full replacement of this instance's views, unlike the partial update used for size
            // changes.
            appWidgetManager.updateAppWidget(appWidgetId, views)

            // Save widget data to the database every time it updates
            settingsRepository.notificationWidgetLogQueries.saveWidgetStatus(
                WidgetType.PrayerListWidget,
                SyncState.Updated
            )
        }
    }

    // Chronometer base: the elapsed-realtime moment of the prayer, or of the fallback time once the prayer has passed
    private fun computeAlarmTime(currentTime: Instant, prayerTime: Instant, eta: Instant): Long {
        // Example: now 10:00, prayer 10:45, so diff is 45 minutes and the base is elapsedRealtime
        // plus 2,700,000 ms; once the prayer has passed, the fallback instant is used instead.
        val diff = if (prayerTime > currentTime) prayerTime - currentTime else eta - currentTime
        // Chronometer bases live on the elapsedRealtime clock, so the wall-clock difference is
        // added to it rather than to the current epoch time.
        return SystemClock.elapsedRealtime() + diff.inWholeMilliseconds
    }

    /**
     * Checks fajr, sunrise, dhuhr, asr, maghrib and isha in that order and gives a running
     * chronometer only to the first one still in the future; the nextPrayerFound flag hides every
     * later one.
     */
    private fun setupCountdowns(prayerTimes: PrayerTimes, now: Instant, views: RemoteViews) {
        val currentTime = now
        currentTime.plus(30.toDuration(DurationUnit.MINUTES))
        // Once true, every remaining branch takes its else path and hides its view.
        var nextPrayerFound = false

        // Fajr Countdown
        if (prayerTimes.fajr > currentTime) {
            // This first check needs no flag test because no earlier branch can have set it.
            views.setChronometer(
                R.id.h,
                computeAlarmTime(currentTime, prayerTimes.fajr, prayerTimes.isha.plus(1.toDuration(DurationUnit.DAYS))),
                null,
                true
            )
            // setChronometer with countDown true starts the view counting down toward the computed
            // base.
            views.setViewVisibility(R.id.h, View.VISIBLE)
            nextPrayerFound = true
        } else {
            // Hiding the view here matters when every prayer has passed: the final nextFajr check
            // then makes this same view visible again.
            views.setViewVisibility(R.id.h, View.GONE)
        }

        // Sunrise Countdown
        if (prayerTimes.sunrise > currentTime && !nextPrayerFound) {
            views.setChronometer(
                R.id.k, computeAlarmTime(currentTime, prayerTimes.fajr, prayerTimes.sunrise), null, true
            )
            // Visible only when fajr has passed and sunrise has not.
            views.setViewVisibility(R.id.k, View.VISIBLE)
            nextPrayerFound = true
        } else {
            views.setViewVisibility(R.id.k, View.GONE)
        }

        // Dhuhr Countdown
        if (prayerTimes.dhuhr > currentTime && !nextPrayerFound) {
            views.setChronometer(
                R.id.g, computeAlarmTime(currentTime, prayerTimes.dhuhr, prayerTimes.sunrise), null, true
            )
            views.setViewVisibility(R.id.g, View.VISIBLE)
            // Each branch sets the flag so that at most one chronometer from these six is visible
            // after the checks.
            nextPrayerFound = true
        } else {
            views.setViewVisibility(R.id.g, View.GONE)
        }

        // Asr Countdown
        if (prayerTimes.asr > currentTime && !nextPrayerFound) {
            views.setChronometer(
                R.id.f, computeAlarmTime(currentTime, prayerTimes.asr, prayerTimes.dhuhr), null, true
            )
            views.setViewVisibility(R.id.f, View.VISIBLE)
            nextPrayerFound = true
        } else {
            views.setViewVisibility(R.id.f, View.GONE)
        }

        // Maghrib Countdown
        if (prayerTimes.maghrib > currentTime && !nextPrayerFound) {
            views.setChronometer(
                R.id.j, computeAlarmTime(currentTime, prayerTimes.maghrib, prayerTimes.asr), null, true
            )
            views.setViewVisibility(R.id.j, View.VISIBLE)
            nextPrayerFound = true
        } else {
            // Example: at 19:00 with maghrib at 18:30 and isha at 20:00, this branch hides the
            // maghrib view and the isha branch below shows the countdown.
            views.setViewVisibility(R.id.j, View.GONE)
        }

        // Isha Countdown
        if (prayerTimes.isha > currentTime && !nextPrayerFound) {
            views.setChronometer(
                R.id.i, computeAlarmTime(currentTime, prayerTimes.isha, prayerTimes.maghrib), null, true
            )
            views.setViewVisibility(R.id.i, View.VISIBLE)
            nextPrayerFound = true
        } else {
            views.setViewVisibility(R.id.i, View.GONE)
        }

        // If all current prayers have passed, show next day's fajr countdown
        if (prayerTimes.nextFajr > currentTime && !nextPrayerFound) {
            // Reuses the fajr view for tomorrow's fajr; with isha as the fallback, the countdown
            // targets nextFajr as long as it is still ahead.
            views.setChronometer(
                R.id.h, computeAlarmTime(currentTime, prayerTimes.nextFajr, prayerTimes.isha), null, true
            )
            // If nextFajr is also not in the future, all six views stay hidden and no countdown is
            // shown.
            views.setViewVisibility(R.id.h, View.VISIBLE)
        }
    }

    /**
     * Callers pass the theme flag here, so that flag picks between the two layouts.
     */
    private fun resolveLayoutRes(isWhite: Boolean): Int =
        if (isWhite) R.layout.e else R.layout.f

    /**
     * Sets only appearance, never text or click actions, which is why onAppWidgetOptionsChanged
     * can use it in a partial update; hijriDay receives the stored color, and -1 selects the
     * drawable background.
     */
    private fun applyStyle(context: Context, views: RemoteViews, size: Size, isWhite: Boolean, hijriDay: Int) {
        val minDim = minOf(size.width, size.height)
        // Text sizes are in pixels from the smaller side: for a 300x200 widget, minDim is 200,
        // base text is 13 px and small text is 11 px.
        val baseTextSize = minDim * 0.065f
        val smallTextSize = minDim * 0.055f
        // Side padding applies only to wide widgets: 300x200 gives (300-200)/4 = 25 px each side,
        // while 200x300 gives a negative value clamped to 0.
        val paddingPx = maxOf(0, (size.width - size.height) / 4)

        // Base Colors
        val textColor = ContextCompat.getColor(
            context,
            if (isWhite) R.color.c else R.color.f
        )

        // 1. Background (Drawable Switching)
        if (hijriDay != -1) {
            // Custom color background drawn into the ImageView
            val drawable = GradientDrawable().apply {
                // The corner radius is converted from dp so the rounded rectangle looks the same
                // across screen densities.
                cornerRadius = context.dpToPx(16f)
                setColor(hijriDay)
            }
            // The bitmap is drawn at the widget's full pixel size so the color fills the whole
            // background view.
            val bitmap = drawable.toBitmap(size.width, size.height)
            // The color is drawn into an image rather than set as a background.
            views.setImageViewBitmap(R.id.o, bitmap)

            // Make the root background transparent so the ImageView shows
            views.setInt(R.id.b, "setBackgroundColor", Color.TRANSPARENT)
        } else {
            // Standard Drawable-based Background
            val bgRes = if (isWhite) R.drawable.a else R.drawable.b
            // RemoteViews can only reach view setters through reflective calls like this, so the
            // method name must match a real View method taking an int.
            views.setInt(R.id.b, "setBackgroundResource", bgRes)
        }

        // 2. Apply Colors and Text Sizes to Prayer Rows
        // Top Bar
        views.setTextViewTextSize(R.id.I, TypedValue.COMPLEX_UNIT_PX, baseTextSize)
        views.setTextColor(R.id.I, textColor)
        views.setTextViewTextSize(R.id.L, TypedValue.COMPLEX_UNIT_PX, baseTextSize)
        views.setTextColor(R.id.L, textColor)

        // Date Info
        views.setViewPadding(R.id.x, paddingPx, 0, paddingPx, 0)
        views.setTextViewTextSize(R.id.Q, TypedValue.COMPLEX_UNIT_PX, smallTextSize)
        views.setTextColor(R.id.Q, textColor)
        views.setTextViewTextSize(R.id.R, TypedValue.COMPLEX_UNIT_PX, smallTextSize)
        views.setTextColor(R.id.R, textColor)

        // Fajr Row
        views.setViewPadding(R.id.u, paddingPx, 0, paddingPx, 0)
        views.setTextViewTextSize(R.id.O, TypedValue.COMPLEX_UNIT_PX, baseTextSize)
        views.setTextColor(R.id.O, textColor)
        views.setTextViewTextSize(R.id.P, TypedValue.COMPLEX_UNIT_PX, baseTextSize)
        views.setTextColor(R.id.P, textColor)

        views.setViewPadding(R.id.w, paddingPx, 0, paddingPx, 0)
        // The views that setupCountdowns binds chronometers to get the smaller text size, separate
        // from the label and time text beside them.
        views.setTextViewTextSize(R.id.h, TypedValue.COMPLEX_UNIT_PX, smallTextSize)
        views.setTextColor(R.id.h, textColor)

        // Sunrise Row
        views.setTextViewTextSize(R.id.W, TypedValue.COMPLEX_UNIT_PX, baseTextSize)
        views.setTextColor(R.id.W, textColor)
        views.setTextViewTextSize(R.id.X, TypedValue.COMPLEX_UNIT_PX, baseTextSize)
        views.setTextColor(R.id.X, textColor)

        views.setViewPadding(R.id.A, paddingPx, 0, paddingPx, 0)
        views.setTextViewTextSize(R.id.k, TypedValue.COMPLEX_UNIT_PX, smallTextSize)
        views.setTextColor(R.id.k, textColor)

        // Dhuhr Row
        views.setTextViewTextSize(R.id.M, TypedValue.COMPLEX_UNIT_PX, baseTextSize)
        views.setTextColor(R.id.M, textColor)
        views.setTextViewTextSize(R.id.N, TypedValue.COMPLEX_UNIT_PX, baseTextSize)
        views.setTextColor(R.id.N, textColor)

        views.setViewPadding(R.id.v, paddingPx, 0, paddingPx, 0)
        views.setTextViewTextSize(R.id.g, TypedValue.COMPLEX_UNIT_PX, smallTextSize)
        views.setTextColor(R.id.g, textColor)

        // Asr Row
        views.setTextViewTextSize(R.id.J, TypedValue.COMPLEX_UNIT_PX, baseTextSize)
        views.setTextColor(R.id.J, textColor)
        views.setTextViewTextSize(R.id.K, TypedValue.COMPLEX_UNIT_PX, baseTextSize)
        views.setTextColor(R.id.K, textColor)

        views.setViewPadding(R.id.t, paddingPx, 0, paddingPx, 0)
        views.setTextViewTextSize(R.id.f, TypedValue.COMPLEX_UNIT_PX, smallTextSize)
        views.setTextColor(R.id.f, textColor)

        // Maghrib Row
        views.setTextViewTextSize(R.id.U, TypedValue.COMPLEX_UNIT_PX, baseTextSize)
        views.setTextColor(R.id.U, textColor)
        views.setTextViewTextSize(R.id.V, TypedValue.COMPLEX_UNIT_PX, baseTextSize)
        views.setTextColor(R.id.V, textColor)

        views.setViewPadding(R.id.z, paddingPx, 0, paddingPx, 0)
        views.setTextViewTextSize(R.id.j, TypedValue.COMPLEX_UNIT_PX, smallTextSize)
        views.setTextColor(R.id.j, textColor)

        // Isha Row
        views.setTextViewTextSize(R.id.S, TypedValue.COMPLEX_UNIT_PX, baseTextSize)
        views.setTextColor(R.id.S, textColor)
        views.setTextViewTextSize(R.id.T, TypedValue.COMPLEX_UNIT_PX, baseTextSize)
        views.setTextColor(R.id.T, textColor)

        views.setViewPadding(R.id.y, paddingPx, 0, paddingPx, 0)
        views.setTextViewTextSize(R.id.i, TypedValue.COMPLEX_UNIT_PX, smallTextSize)
        views.setTextColor(R.id.i, textColor)

        // 3. Icons
        val iconSize = (minDim * 0.08f).toInt()

        // This icon is the same for both themes; if the drawable cannot be loaded, the view keeps
        // its layout image.
        val fajrIcon = ContextCompat.getDrawable(context, R.mipmap.a)
        fajrIcon?.let { d ->
            val bmp = drawableToBitmap(d)
            // Filtering is on so the downscaled icon is smoothed rather than pixelated.
            val scaled = Bitmap.createScaledBitmap(bmp, iconSize, iconSize, true)
            views.setImageViewBitmap(R.id.s, scaled)
        }

        // Sunrise Icon
        val sunIcon = ContextCompat.getDrawable(
            context,
            if (isWhite) R.drawable.k else R.drawable.l // Sun
        )
        sunIcon?.let { d ->
            val bmp = drawableToBitmap(d)
            // Sized from the text size rather than minDim so it matches its row's text: 13 px
            // times 0.7 is 9.1, truncated to 9 px.
            val scaled = Bitmap.createScaledBitmap(
                bmp,
                (baseTextSize * 0.7).toInt(),
                (baseTextSize * 0.7).toInt(),
                true
            )
            views.setImageViewBitmap(R.id.r, scaled)
        }

        // Refresh Icon
        val refreshIcon = ContextCompat.getDrawable(
            context,
            if (isWhite) R.drawable.m else R.drawable.n // Refresh
        )
        refreshIcon?.let { d ->
            val bmp = drawableToBitmap(d)
            val scaled = Bitmap.createScaledBitmap(bmp, iconSize, iconSize, true)
            // Drawn into the same view that receives the refresh click in updateWidget.
            views.setImageViewBitmap(R.id.d, scaled)
        }

        // Share Icon
        val shareIcon = ContextCompat.getDrawable(
            context,
            if (isWhite) R.drawable.h else R.drawable.g
        )
        shareIcon?.let { d ->
            val bmp = drawableToBitmap(d)
            val scaled = Bitmap.createScaledBitmap(bmp, iconSize, iconSize, true)
            // Drawn into the same view whose visibility and share click updateWidget sets.
            views.setImageViewBitmap(R.id.e, scaled)
        }
    }

    companion object {
        /**
         * Lets other code trigger a full refresh of every placed instance without holding widget
         * ids.
         */
        fun requestUpdate(context: Context) {
            val intent = Intent(context, PrayerTimeWidgetProviderNew::class.java).apply {
                action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                val thisWidget = ComponentName(
                    context.applicationContext,
                    PrayerTimeWidgetProviderNew::class.java
                )
                val appWidgetManager = AppWidgetManager.getInstance(context)
                // Asks the manager for all ids bound to this provider, so each placed instance is
                // included.
                val appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget)
                // This return exits requestUpdate itself from inside the inline apply block, so no
                // broadcast is sent when no widget is placed.
                if (appWidgetIds.isEmpty()) return
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
            }
            // The explicit component delivers the broadcast to this provider, which passes the ids
            // on to onUpdate.
            context.sendBroadcast(intent)
        }
    }
}
