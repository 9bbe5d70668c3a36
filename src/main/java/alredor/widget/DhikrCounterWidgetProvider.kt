/*
 * Renders and drives a home-screen counter widget with two states: an idle card with a
 * tap-to-start target, and a counter card with progress, tick, clear and open-app buttons.
 * Standard update broadcasts and killWidgets go through updateWidget to draw the idle card.
 * ACTION_START swaps in the counter card with a full update, while ACTION_TICK, ACTION_CLEAR and
 * ACTION_SYNC only patch that card with partial updates. Counter values come from the injected
 * DhikrCounter when it is running; otherwise runTick first loads them from preferences into the
 * counter. Each render runs inside launchAsync, and ticks and clears write the remembered count
 * back afterwards.
 */
package alredor.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Size
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.broadcast.isDarkTheme
import app.broadcast.pendingIntentFlags
import app.platform.R
import app.broadcast.SplashScreenBundle
import app.broadcast.launchAsync
import counter.dpToPx
import counter.getWidgetSizeFromManager
import app.db.AppDatabase
import app.db.saveWidgetStatus
import dhikr.CounterState
import dhikr.DhikrCounter
import app.di3.ScopeIds
import feed.SyncState
import feed.WidgetType
import alredor.TransparentActivity
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.inject
import org.koin.core.scope.Scope
import app.prefs.Preferences
import app.prefs.getAppTheme
import app.prefs.getAppWidgetColor
import app.prefs.getDhikrCount
import app.prefs.getDhikrCountRemembered
import app.prefs.getDhikrSound
import app.prefs.getDhikrVibrationDuration
import app.prefs.getDhikrVolume
import app.prefs.setDhikrCountRemembered
import app.prefs.setDhikrWidgetActive
import app.resources.getFormattedText
import app.resources.getStringText
import app.resources.widgetStrings
import app.shared.checkPromptEligibility

/**
 * Each instance of this provider handles one broadcast. The injected fields below resolve lazily
 * from this Koin scope on first use; the scope itself is opened on first use too, so building the
 * provider before Koin has started (as a host that registers the manifest's receivers early does)
 * doesn't fail.
 */
class DhikrCounterWidgetProvider : AppWidgetProvider(), KoinScopeComponent {

    /**
     * Koin's getOrCreateScope returns the scope already open under this id, so every provider
     * instance and any other component using the session id share the same injected objects.
     */
    override val scope: Scope by lazy { getKoin().getOrCreateScope(ScopeIds.session().value, ScopeIds.session()) }

    private val store by inject<Preferences>()

    private val settings by inject<AppDatabase>()

    /**
     * The counter holds the live count. Reaching it through the shared scope lets each short-lived
     * provider instance see the same state across broadcasts.
     */
    private val counter by inject<DhikrCounter>()

    /**
     * Picks the counter-card layout for the theme. Every handler that shows the count uses it.
     */
    private fun cardColor(isDarkMode: Boolean) =
        if (isDarkMode) R.layout.widget_dhikr_counter_dark else R.layout.widget_dhikr_counter_light

    /**
     * Picks the idle layout with the tap-to-start target. Only updateWidget uses it.
     */
    private fun textColor(isDarkMode: Boolean) =
        if (isDarkMode) R.layout.widget_dhikr_dark else R.layout.widget_dhikr_light

    /**
     * Draws the idle card for one widget and marks the widget as active. The size is read before
     * the coroutine starts, so the background bitmap matches the widget's current bounds.
     */
    private fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, id: Int) {
        val size = getWidgetSizeFromManager(context, appWidgetManager, id)

        launchAsync {
            store.dataStore.setDhikrWidgetActive(true)

            val isDarkMode = store.dataStore.getAppTheme().isDarkTheme(context)

            // -1 means no stored color. applyBackground tests for that value after the Long is
            // narrowed to Int.
            val dhikrTimestamp = getAppWidgetColor(store.dataStore) ?: -1L

            val layout = RemoteViews(context.packageName, textColor(isDarkMode))
            layout.setTextViewText(R.id.widget_title, widgetStrings.widgetTitle().getStringText())
            layout.setTextViewText(R.id.tap_to_start, widgetStrings.tapToCount().getStringText())

            val flag = pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)

            val intent = Intent(context, TransparentActivity::class.java).apply {
                action = "alredor.action.ACTION_START_DHIKR_SERVICE"
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
                addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            }

            // Using the widget id as the request code gives each widget its own PendingIntent.
            // With FLAG_UPDATE_CURRENT, a later render replaces that intent's extras instead of
            // keeping stale ones.
            val requestId = id
            // The tap opens TransparentActivity with NO_HISTORY, so it leaves no back-stack entry.
            val pendingIntent = PendingIntent.getActivity(context, requestId, intent, flag)
            layout.setOnClickPendingIntent(R.id.tap_to_start, pendingIntent)

            applyBackground(layout, context, size, isDarkMode, dhikrTimestamp.toInt())
            appWidgetManager.updateAppWidget(id, layout)
            // The status is saved only after updateAppWidget has been given the views.
            settings.notificationWidgetLogQueries.saveWidgetStatus(WidgetType.DhikrWidget, SyncState.Updated)
        }
    }

    /**
     * Called only from the two full updates, updateWidget and ACTION_START. Partial updates
     * therefore keep whatever background was set last.
     */
    private fun applyBackground(
        layout: RemoteViews,
        context: Context,
        size: Size,
        isDarkMode: Boolean,
        dhikrTimestamp: Int
    ) {
        // A stored custom color is drawn as a rounded bitmap, otherwise the themed drawable is used
        if (dhikrTimestamp != -1) {
            // The radius is converted to pixels because cornerRadius is in px and the bitmap is
            // drawn at the widget's pixel size. A 300×150 px widget gets a 300×150 bitmap.
            val radius = context.dpToPx(16f)

            GradientDrawable().apply {
                cornerRadius = radius
                setColor(dhikrTimestamp)
            }.toBitmap(size.width, size.height).also { bitmap ->
                layout.setImageViewBitmap(R.id.widget_background, bitmap)
                // Clearing the root background stops anything behind the bitmap from showing
                // around its rounded corners.
                layout.setInt(R.id.widget_root, "setBackgroundColor", Color.TRANSPARENT)
            }
        } else {
            val style = if (isDarkMode) R.drawable.widget_background_dark
            else R.drawable.widget_background_light

            // RemoteViews invokes setBackgroundResource on the root view with the drawable's
            // resource id.
            layout.setInt(
                R.id.widget_root, "setBackgroundResource", style
            )
        }
    }

    private fun bindCounterViews(
        layout: RemoteViews,
        context: Context,
        run: Int,
        count: Int,
        id: Int,
        isRunning: Boolean
    ) {
        // Shows the position within the current round. With run 37 and count 33 the text is
        // "4/33", and both spans cover only "4" (one character), so only the position is bold and
        // accented.
        val mod = run % count
        val str = "$mod/$count"
        val font = StyleSpan(Typeface.BOLD)
        val fontColor = ContextCompat.getColor(context, R.color.dhikr_accent)
        val rainbow = ForegroundColorSpan(fontColor)
        val text = SpannableStringBuilder(str).apply {
            setSpan(rainbow, 0, "$mod".length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            setSpan(font, 0, "$mod".length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        layout.setTextViewText(R.id.counter_text, text)

        // This line shows the total run, not the remainder, formatted through dhikrFormat.
        val dhikrText = widgetStrings.dhikrFormat().getFormattedText(widgetStrings.ofText().getStringText(), run)
        layout.setTextViewText(R.id.dhikr_text, dhikrText)

        with(layout) {
            if (isRunning) {
                setViewVisibility(R.id.start_hint, View.GONE)
            } else {
                setViewVisibility(R.id.start_hint, View.VISIBLE)
                setTextViewText(R.id.start_hint, widgetStrings.startText().getStringText())
            }
        }

        val flag = pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)

        // The count only becomes a tick button while running. Otherwise the start hint is shown
        // and tapping the count sends nothing.
        if (isRunning) {
            // The intent is addressed explicitly to this provider, so the broadcast reaches the
            // ACTION_TICK branch of onReceive.
            val tickIntent = Intent(context, DhikrCounterWidgetProvider::class.java).apply {
                action = "alredor.dhikr.ACTION_TICK"
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
            }
            val inc = id
            // Tick and clear both use the widget id as request code. PendingIntents whose actions
            // differ are kept apart, so neither overwrites the other.
            val tickPendingIntent = PendingIntent.getBroadcast(context, inc, tickIntent, flag)
            layout.setOnClickPendingIntent(R.id.counter_text, tickPendingIntent)
        }

        // Clear is offered only when the counter is running and has counted something. A run of 0
        // hides it.
        if (run > 0 && isRunning) {
            val newId = id
            val clearIntent = Intent(context, DhikrCounterWidgetProvider::class.java).apply {
                action = "alredor.dhikr.ACTION_CLEAR"
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, newId)
            }
            val clearRequestId = newId
            val clearPendingIntent = PendingIntent.getBroadcast(context, clearRequestId, clearIntent, flag)
            layout.setViewVisibility(R.id.clear_button, View.VISIBLE)
            layout.setOnClickPendingIntent(R.id.clear_button, clearPendingIntent)
        } else {
            layout.setViewVisibility(R.id.clear_button, View.GONE)
        }

        layout.setTextViewText(R.id.open_app_text, widgetStrings.openAppText().getStringText())

        val dhikrUri = Uri.parse("https://app.example/dhikr")

        // The launcher intent is reused but turned into a VIEW intent with a data URI, and the
        // SplashScreenBundle options are passed to getActivity.
        context.packageManager.getLaunchIntentForPackage(context.packageName)!!.apply {
            action = Intent.ACTION_VIEW
            data = dhikrUri
        }.let { intent ->
            val requestId = 0
            val opts = SplashScreenBundle.create()
            val pi = PendingIntent.getActivity(context, requestId, intent, flag, opts)
            layout.setOnClickPendingIntent(R.id.open_app_button, pi)
        }
    }

    /**
     * Supplies run and count to the callback. A running counter's values are used as they are.
     * Otherwise the remembered count, the target, and the sound, volume and vibration settings
     * (vibration defaulting to 100) are read from preferences and pushed into the counter as a
     * CounterState before the callback. The counter and the widget then start from the same
     * values.
     */
    private suspend fun runTick(runAfter: suspend (run: Int, count: Int) -> Unit) {
        if (counter.isRunning()) {
            val run = counter.count()
            val count = counter.selectedCount()
            runAfter(run, count)
        } else {
            val run = store.dataStore.getDhikrCountRemembered()
            val count = store.dataStore.getDhikrCount()
            counter.update(
                CounterState(
                    name = store.dataStore.getDhikrSound().name,
                    speed = getDhikrVolume(store.dataStore),
                    timestamp = store.dataStore.getDhikrVibrationDuration(100),
                    count = count,
                    run = run
                )
            )
            runAfter(run, count)
        }
    }

    /**
     * Runs when the last instance of this widget is removed, so the active flag is cleared.
     */
    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        launchAsync { store.dataStore.setDhikrWidgetActive(false) }
    }

    /**
     * Runs when the first instance is added.
     */
    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        launchAsync { store.dataStore.setDhikrWidgetActive(true) }
    }

    /**
     * super dispatches the standard widget broadcasts to onUpdate, onEnabled and onDisabled. The
     * custom actions below are handled only here.
     */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        when (intent.action) {
            "alredor.dhikr.ACTION_CLEAR" -> {
                // Cleared before the coroutine starts. If the counter is not running, runTick
                // reloads from preferences, which were set to 0 just before.
                counter.clear()
                // -1 when the extra is missing.
                val id = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)
                launchAsync {
                    setDhikrCountRemembered(store.dataStore, 0)
                    val isRunning = checkPromptEligibility(store, settings)
                    val isDarkMode = store.dataStore.getAppTheme().isDarkTheme(context)
                    getAppWidgetColor(store.dataStore)
                    runTick { run, count ->
                        RemoteViews(context.packageName, cardColor(isDarkMode)).also {
                            bindCounterViews(it, context, run, count, id, isRunning)
                            val manager = AppWidgetManager.getInstance(context)
                            manager.partiallyUpdateAppWidget(id, it)
                            // Stores whatever run runTick reported, keeping preferences in step
                            // with the counter.
                            setDhikrCountRemembered(store.dataStore, run)
                        }
                    }
                }
            }

            "alredor.dhikr.ACTION_KILL" -> {
                launchAsync {
                    // Every listed widget returns to the idle tap-to-start card. A missing array
                    // does nothing.
                    val ids = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)
                    if (ids != null) {
                        for (appWidgetId in ids) {
                            val manager = AppWidgetManager.getInstance(context)
                            updateWidget(context, manager, appWidgetId)
                        }
                    }
                }
            }

            "alredor.dhikr.ACTION_START" -> {
                // A single EXTRA_APPWIDGET_ID takes precedence. Without it the EXTRA_APPWIDGET_IDS
                // array is used, and an empty result skips the update entirely.
                val ids = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1).let {
                    when {
                        it != -1 -> intArrayOf(it)
                        else -> intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS) ?: intArrayOf()
                    }
                }

                if (ids.isNotEmpty()) {
                    launchAsync {
                        val isRunning = checkPromptEligibility(store, settings)
                        val isDarkMode = store.dataStore.getAppTheme().isDarkTheme(context)
                        val timestamp = getAppWidgetColor(store.dataStore) ?: -1L
                        // A full updateAppWidget is used here, not a partial one, because the idle
                        // layout is replaced by the counter card and its background must be
                        // applied. Later tick, clear and sync broadcasts only patch this card.
                        runTick { run, count ->
                            val manager = AppWidgetManager.getInstance(context)
                            for (id in ids) {
                                val size = manager.let { currentManager ->
                                    getWidgetSizeFromManager(context, currentManager, id)
                                }
                                RemoteViews(context.packageName, cardColor(isDarkMode)).also { views ->
                                    applyBackground(views, context, size, isDarkMode, timestamp.toInt())
                                    bindCounterViews(views, context, run, count, id, isRunning)
                                    manager.updateAppWidget(id, views)
                                }
                            }
                        }
                    }
                }
            }

            "alredor.dhikr.ACTION_SYNC" -> {
                // Values come from the sender, not from the counter or preferences. Missing extras
                // read as 0.
                val run = intent.getIntExtra("EXTRA_DHIKR_COUNT", 0)
                val count = intent.getIntExtra("EXTRA_SELECTED_COUNT", 0)
                val ids = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)
                if (ids != null) {
                    launchAsync {
                        val isRunning = checkPromptEligibility(store, settings)
                        getAppWidgetColor(store.dataStore)
                        for (id in ids) {
                            // The theme is read again for each widget id.
                            val isDarkMode = store.dataStore.getAppTheme().isDarkTheme(context)
                            RemoteViews(context.packageName, cardColor(isDarkMode)).also { views ->
                                bindCounterViews(views, context, run, count, id, isRunning)
                                AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(id, views)
                            }
                        }
                    }
                }
            }

            "alredor.dhikr.ACTION_TICK" -> {
                // Re-renders the count reported by runTick and saves it as the remembered count,
                // so the value is available to runTick if the counter is no longer running.
                val id = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)
                launchAsync {
                    val isRunning = checkPromptEligibility(store, settings)
                    val isDarkMode = store.dataStore.getAppTheme().isDarkTheme(context)
                    getAppWidgetColor(store.dataStore)
                    runTick { run, count ->
                        RemoteViews(context.packageName, cardColor(isDarkMode)).also { views ->
                            bindCounterViews(views, context, run, count, id, isRunning)
                            val manager = AppWidgetManager.getInstance(context)
                            manager.partiallyUpdateAppWidget(id, views)
                            setDhikrCountRemembered(store.dataStore, run)
                        }
                    }
                }
            }
        }
    }

    /**
     * Each id the system asks to redraw gets the idle card.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        appWidgetIds.forEach { id ->
            updateWidget(context, appWidgetManager, id)
        }
    }

    companion object {

        /**
         * Pushes a known run and target to every placed widget through ACTION_SYNC. Nothing is
         * sent when no widget is placed.
         */
        fun syncWidgets(context: Context, run: Int, count: Int) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val component = ComponentName(context.applicationContext, DhikrCounterWidgetProvider::class.java)
            val ids = appWidgetManager.getAppWidgetIds(component)
            if (ids.isNotEmpty()) {
                Intent(context, DhikrCounterWidgetProvider::class.java).apply {
                    action = "alredor.dhikr.ACTION_SYNC"
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
                    putExtra("EXTRA_DHIKR_COUNT", run)
                    putExtra("EXTRA_SELECTED_COUNT", count)
                }.also(context::sendBroadcast)
            }
        }

        /**
         * Sends the standard update action with every placed id, so onUpdate redraws each idle
         * card. Nothing is sent when none are placed.
         */
        fun updateWidgets(context: Context) {
            Intent(context, DhikrCounterWidgetProvider::class.java).apply {
                action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                val component = ComponentName(context.applicationContext, DhikrCounterWidgetProvider::class.java)
                val ids = AppWidgetManager.getInstance(context).getAppWidgetIds(component)
                if (ids.isNotEmpty()) {
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
                    context.sendBroadcast(this)
                }
            }
        }

        /**
         * Sends ACTION_KILL so every placed widget returns to the idle card.
         */
        fun killWidgets(context: Context) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val component = ComponentName(context.applicationContext, DhikrCounterWidgetProvider::class.java)
            val ids = appWidgetManager.getAppWidgetIds(component)
            if (ids.isNotEmpty()) {
                Intent(context, DhikrCounterWidgetProvider::class.java).apply {
                    action = "alredor.dhikr.ACTION_KILL"
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
                }.also(context::sendBroadcast)
            }
        }
    }
}
