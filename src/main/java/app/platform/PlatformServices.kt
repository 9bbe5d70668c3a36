/*
 * Implements the platform service interface for Android on top of one activity. It covers
 * vibration, the keep-screen-on flag, share, dial, mail and URL intents, system settings screens,
 * widget pinning, Places search, geocoding and the sounds folder on disk. Extra permissions are
 * the settings actions listed by items: initialize stores them once in the database,
 * openExtraPermission starts their screen and loadWithCallback checks whether each is granted.
 * toggleState holds the notification permission state; it is computed at construction and
 * refreshed by restoreSession and requestToggle, and notificationsRequested decides between
 * Undefined and Disabled. File and database work runs on the IO dispatcher, while awaitReturn
 * waits on the main thread for lifecycle events.
 */
package app.platform

import android.Manifest
import android.appwidget.AppWidgetManager
import android.app.AlarmManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Geocoder
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.text.format.DateFormat
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.db.AppDatabase
import app.prefs.Preferences
import app.prefs.isExtraPermissionsInitialized
import app.prefs.setExtraPermissionsInitialized
import app.resources.LocalizedStrings
import app.settings.Prayer
import app.settings.getSoundsDir
import app.shared.MediaInfo
import app.shared.MediaService
import app.shared.Orientation
import app.shared.PlaceDetail
import app.shared.PlaceInfo
import app.shared.SchedulerApi
import app.shared.ToggleState
import alredor.MainActivity
import alredor.scheduler.PrayerAlarmScheduler
import alredor.widget.DhikrCounterWidgetProvider
import alredor.widget.PrayerClockWidgetProvider
import alredor.widget.PrayerTimeWidgetProviderNew
import analytics.AnalyticsLogger
import coil.Coil
import coil.request.ImageRequest
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import counter.AdSessionListener
import feed.WidgetType
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.jvm.javaio.toInputStream
import java.io.File
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/**
 * The Android side of [MediaService], built around the current [MainActivity]: intents and system
 * screens are started from the activity, widgets go through AppWidgetManager and place search
 * through the Places client.
 */
class PlatformServices(
    private val activity: MainActivity,
    private val preferences: Preferences,
    private val database: AppDatabase,
    private val scheduler: SchedulerApi,
    analytics: AnalyticsLogger,
    private val adSessionListener: AdSessionListener,
) : MediaService {

    /**
     * Created on the first place search or lookup, so no Places client is built when those calls
     * are never made; Places must be initialized by then, which isSearchAvailable reports.
     */
    private val placesClient by lazy { Places.createClient(activity) }

    /** Set once the notification permission was asked for, so Undefined is not reported again. */
    private var notificationsRequested = false

    /**
     * Evaluated while the object is built, after notificationsRequested is set to false, so on
     * Android 13 and later a missing grant starts as Undefined.
     */
    override val toggleState = MutableStateFlow(currentToggleState())

    /**
     * Vibrates once for VIBRATION_MILLIS, 50 ms; Android 8.0 and later take a VibrationEffect,
     * older versions the deprecated duration overload.
     */
    override fun start() {
        val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(VIBRATION_MILLIS, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(VIBRATION_MILLIS)
        }
    }

    /**
     * Reports whether the device has a vibrator at all, not whether it is vibrating now.
     */
    override fun isBuffering(): Boolean = (activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).hasVibrator()

    /**
     * Rebuilt on each read. Each entry's last argument is the settings action that
     * openExtraPermission starts and loadWithCallback checks, so the list has one entry below
     * Android 12 and two from Android 12 on.
     */
    override val items: List<MediaInfo>
        get() = buildList {
            add(
                PermissionInfo(
                    LocalizedStrings.getStringText(LocalizedStrings.mainStrings.ignoreOptimizationTitle),
                    LocalizedStrings.getStringText(LocalizedStrings.mainStrings.ignoreOptimization),
                    Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
                )
            )
            // Exact alarms need the user's consent from Android 12 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                add(
                    PermissionInfo(
                        LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.exactAlarmTitle()),
                        LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.exactAlarmText()),
                        Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
                    )
                )
            }
        }

    /**
     * ACTION_DIAL only fills in the dialer with the number; the user still places the call.
     */
    override fun dial(phone: String) {
        activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    /**
     * Only makes sure the sounds folder exists; mkdirs returns false without failing when it is
     * already there.
     */
    override suspend fun readPosition() {
        withContext(Dispatchers.IO) { File(getSoundsDir()).mkdirs() }
    }

    override fun share(text: String) = shareText(text)

    /**
     * The screen stays on while the window holds this flag; resetPlayer clears it again.
     */
    override fun pauseAll() {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun resetPlayer() {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /** On the first run, stores every extra permission as neither opened nor fulfilled. */
    override suspend fun initialize() {
        val store = preferences.dataStore
        // The preference flag is set only after every insert has run, so a failure or cancellation
        // midway leaves it unset and the next call walks the whole list again.
        if (store.isExtraPermissionsInitialized()) return
        withContext(Dispatchers.IO) {
            items.forEach {
                // Rows are keyed by each entry's subtitle.
                database.extraDevicePermissionQueries.insertPermissionIgnoringDuplicates(
                    fulfilled = false,
                    opened = false,
                    permissionId = it.subtitle
                )
            }
        }
        store.setExtraPermissionsInitialized()
    }

    /** Reads the notification permission again, as it may have changed while the app was away. */
    override suspend fun restoreSession() {
        toggleState.value = currentToggleState()
    }

    override fun isIgnoringBatteryOptimization(): Boolean =
        (activity.getSystemService(Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(activity.packageName)

    /**
     * Pinning from the app needs Android 8.0 or later and a launcher that supports it; otherwise
     * false.
     */
    override fun isWidgetSupported(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            AppWidgetManager.getInstance(activity).isRequestPinAppWidgetSupported

    /** True when at least one of the app's widgets is on the home screen. */
    override fun isWidgetAvailable(): Boolean {
        // Checks each registered provider; one placed instance of any of them makes the answer
        // true, none at all makes it false.
        val manager = AppWidgetManager.getInstance(activity)
        return widgetProviders.values.any {
            manager.getAppWidgetIds(ComponentName(activity, it)).isNotEmpty()
        }
    }

    override val isSearchAvailable: Boolean
        get() = Places.isInitialized()

    /** The sensors QiblaCompass.start picks from: rotation vector, orientation with a gyroscope, or accelerometer and magnetometer. */
    override val isCompassAvailable: Boolean
        get() = (activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager).let {
            it.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null ||
                (it.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null && it.getDefaultSensor(Sensor.TYPE_ORIENTATION) != null) ||
                (it.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null && it.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null)
        }

    /**
     * STARTED covers the started and resumed states, when the activity is on screen.
     */
    override fun isVisible(): Boolean = activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    /**
     * CREATED also covers a stopped activity; once it is destroyed this is false.
     */
    override fun isLoaded(): Boolean = activity.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)

    /**
     * Returns false when no activity handles the action; other exceptions from startActivity pass
     * through.
     */
    override fun openExtraPermission(permissionId: String): Boolean {
        // The exact alarm screen is scoped to this app by its package URI.
        val intent = if (permissionId == Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM) {
            Intent(permissionId, Uri.parse("package:${activity.packageName}"))
        } else {
            Intent(permissionId)
        }
        return try {
            activity.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    /**
     * place.placeId is the id searchPlaces copied from an autocomplete prediction; only the fields
     * in placeFields are fetched.
     */
    override suspend fun loadPlace(place: PlaceInfo): PlaceDetail {
        val request = FetchPlaceRequest.newInstance(place.placeId, placeFields)
        return placeMapper(placesClient.fetchPlace(request).awaitTask().place)
    }

    /** Opens the battery optimization settings and answers once the user is back in the app. */
    override suspend fun requestIgnoreBatteryOptimization(): Boolean {
        activity.startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
        // Suspends until awaitReturn sees a pause followed by a resume, so the answer is read
        // after the user has left the settings screen and come back; if the activity is never
        // paused, this keeps waiting.
        awaitReturn()
        return isIgnoringBatteryOptimization()
    }

    override suspend fun findPlaceByLocation(latitude: Double, longitude: Double): PlaceDetail? {
        // At most one address is asked for; when none comes back the result is null.
        val address = Geocoder(activity).geocodeLocation(latitude, longitude, 1).firstOrNull() ?: return null
        // The id is the coordinate pair as text, e.g. 41.0 and 29.0 give "41.0,29.0". gmtOffset is
        // the device's default time zone right now, in seconds: an offset of +3 hours is 10800000
        // ms / 1000 = 10800.
        return PlaceDetail(
            uniqueId = "$latitude,$longitude",
            name = address.describeAddress(),
            latitude = latitude,
            longitude = longitude,
            country = address.countryName,
            countryCode = address.countryCode,
            gmtOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000,
        )
    }

    override fun updateMetadata(email: String, subject: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
        // startActivity throws ActivityNotFoundException when no app handles mailto:.
        activity.startActivity(intent)
    }

    override fun setOrientation(orientation: Orientation) {
        // Landscape follows the sensor, so either landscape side is used; portrait is fixed
        // upright.
        activity.requestedOrientation = when (orientation) {
            Orientation.Landscape -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            Orientation.Portrait -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override val screenMode: Orientation
        get() = if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Orientation.Landscape
        } else {
            Orientation.Portrait
        }

    override fun openUrl(url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override suspend fun updateWidgets() {
        adSessionListener.updateAllWidgetState()
    }

    /** Asks for the notification permission, which exists from Android 13 on. */
    override fun requestToggle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), NOTIFICATION_REQUEST_CODE)
        }
        // requestPermissions returns at once and the answer reaches the activity later, so the
        // state read next still shows the grant as it was before the dialog. With the flag now
        // true, a missing grant shows as Disabled rather than Undefined until restoreSession reads
        // again. Below Android 13 no dialog is shown and the state is Enabled or Disabled either
        // way.
        notificationsRequested = true
        toggleState.value = currentToggleState()
    }

    override fun shareText(text: String, subject: String?, withLink: Boolean) {
        // With withLink the body gets a blank line, then the localized label and APP_LINK, e.g.
        // "Text" becomes "Text", two newlines, then "Label" and the link.
        val body = if (withLink) {
            val label = LocalizedStrings.getStringText(LocalizedStrings.calendarStringsDefault.shareLinkLabel())
            "$text\n\n$label $APP_LINK"
        } else {
            text
        }
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, body)
        // The subject extra is added only when one is given.
        if (subject != null) intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.shareChooserTitle)))
    }

    override suspend fun save(filename: String, channel: ByteReadChannel) {
        // Streams the channel into the sounds folder under filename and replaces an existing file;
        // a filename with subfolders gets them made by parentFile.mkdirs, and use closes both
        // streams even on failure.
        withContext(Dispatchers.IO) {
            val file = File(getSoundsDir(), filename)
            file.parentFile?.mkdirs()
            channel.toInputStream().use { input ->
                file.outputStream().use { input.copyTo(it) }
            }
        }
    }

    override suspend fun getRangeInfo(hour: Int, minute: Int): String {
        // Today's date with the given hour and minute; seconds stay from the current time, but the
        // time format shows none. It follows the user's 12- or 24-hour setting, so in English 14
        // and 5 give 2:05 PM or 14:05.
        val calendar = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
        }
        return DateFormat.getTimeFormat(activity).format(calendar.time)
    }

    override fun shareImage(path: String, text: String?, subject: String?, deleteAfterShare: Boolean) {
        val file = File(path)
        // The authority must match the FileProvider declared for this app.
        val uri = FileProvider.getUriForFile(activity, FILE_PROVIDER, file)
        // The read grant lets the app the user picks open the content URI without a storage
        // permission.
        val intent = Intent(Intent.ACTION_SEND)
            .setType("image/*")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (text != null) intent.putExtra(Intent.EXTRA_TEXT, text)
        if (subject != null) intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.shareChooserTitle)))
        // The receiving app reads the file later, so it is only removed when the process ends.
        if (deleteAfterShare) file.deleteOnExit()
    }

    /**
     * Tells whether an extra permission from items is granted. Exact alarms count as granted
     * before Android 12, which has no such consent, and any other id gives false.
     */
    override suspend fun loadWithCallback(permissionId: String): Boolean = when (permissionId) {
        Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS -> isIgnoringBatteryOptimization()
        Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM ->
            Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                (activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager).canScheduleExactAlarms()
        else -> false
    }

    override suspend fun searchPlaces(query: String): List<PlaceInfo> {
        val request = FindAutocompletePredictionsRequest.newInstance(query)
        // Passing null to getPrimaryText and getSecondaryText leaves out the match highlighting
        // and keeps plain text.
        return placesClient.findAutocompletePredictions(request).awaitTask().autocompletePredictions.map {
            PlaceInfo(
                placeId = it.placeId,
                title = it.getPrimaryText(null).toString(),
                description = it.getSecondaryText(null).toString(),
                distanceMeters = it.distanceMeters,
            )
        }
    }

    override fun isDownloaded(filename: String): Boolean = File(getSoundsDir(), filename).exists()

    /**
     * A prayer's notification channel plays the file named after the prayer, so the chosen sound
     * is copied under that name.
     */
    override suspend fun sendRequest(prayer: Prayer, filename: String) {
        withContext(Dispatchers.IO) {
            // overwrite replaces the copy left by an earlier choice; copyTo throws
            // NoSuchFileException when the source file is missing.
            File(getSoundsDir(), filename).copyTo(File(getSoundsDir(), prayer.name), overwrite = true)
        }
    }

    override suspend fun rescheduleAlarms() {
        scheduler.rescheduleNotification(replaceImmediately = true, delay = 0L)
    }

    /** Clears the excuse notification. */
    override fun stop() {
        PrayerAlarmScheduler.cancelExcuseNotification(activity)
    }

    /**
     * Returns the result of requestPinAppWidget, which also asks the launcher to show its pin
     * dialog for that widget; getValue throws for a widget type that widgetProviders lacks.
     */
    override fun isSupported(widgetType: WidgetType): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            AppWidgetManager.getInstance(activity)
                .requestPinAppWidget(ComponentName(activity, widgetProviders.getValue(widgetType)), null, null)

    override suspend fun fetchArtwork(url: String) {
        // The request runs through the app-wide Coil loader only for its side effect of filling
        // the caches; the result is dropped.
        Coil.imageLoader(activity).execute(ImageRequest.Builder(activity).data(url).build())
    }

    /** Opens the prayer time settings through the app's own deep link. */
    override fun openPrayerSettings() {
        // The target is set to MainActivity, so the link opens in this app and no chooser is
        // shown.
        activity.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(PRAYER_SETTINGS_LINK), activity, MainActivity::class.java)
        )
    }

    /**
     * Silent and vibrate ringer modes both count as muted.
     */
    override fun isMuted(): Boolean =
        (activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager).ringerMode != AudioManager.RINGER_MODE_NORMAL

    /**
     * The branch order decides. Enabled notifications come first. On Android 13 and later a
     * missing grant counts as Undefined only until requestToggle has run. Everything else is
     * Disabled, including notifications switched off in settings on older versions.
     */
    private fun currentToggleState(): ToggleState = when {
        NotificationManagerCompat.from(activity).areNotificationsEnabled() -> ToggleState.Enabled
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !notificationsRequested &&
            ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED -> ToggleState.Undefined
        else -> ToggleState.Disabled
    }

    /** Suspends until the activity is resumed again after having been paused. */
    private suspend fun awaitReturn() = withContext(Dispatchers.Main) {
        // Lifecycle observers must be added on the main thread. Adding one replays events up to
        // the current state, so an activity that is already resumed gets ON_RESUME before any
        // pause; paused is still false then, and only a later pause and resume end the wait.
        suspendCancellableCoroutine { continuation ->
            var paused = false
            val observer = object : LifecycleEventObserver {
                override fun onStateChanged(source: androidx.lifecycle.LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_PAUSE) paused = true
                    if (event == Lifecycle.Event.ON_RESUME && paused) {
                        activity.lifecycle.removeObserver(this)
                        continuation.resume(Unit)
                    }
                }
            }
            activity.lifecycle.addObserver(observer)
            // A cancelled caller removes the observer so it does not outlive the wait.
            continuation.invokeOnCancellation { activity.lifecycle.removeObserver(observer) }
        }
    }

    private companion object {
        const val VIBRATION_MILLIS = 50L
        const val NOTIFICATION_REQUEST_CODE = 1001
        const val FILE_PROVIDER = "alredor.FileProvider"
        const val APP_LINK = "https://share-host.example"
        const val PRAYER_SETTINGS_LINK = "https://deeplinks.example/times/settings"

        /**
         * One provider class per widget type; isWidgetAvailable scans all of them and isSupported
         * looks one up.
         */
        val widgetProviders = mapOf(
            WidgetType.PrayerClockWidget to PrayerClockWidgetProvider::class.java,
            WidgetType.PrayerListWidget to PrayerTimeWidgetProviderNew::class.java,
            WidgetType.DhikrWidget to DhikrCounterWidgetProvider::class.java,
        )

        /**
         * The only fields fetchPlace returns for loadPlace; placeMapper builds the PlaceDetail
         * from them.
         */
        val placeFields = listOf(
            Place.Field.ID,
            Place.Field.DISPLAY_NAME,
            Place.Field.LOCATION,
            Place.Field.ADDRESS_COMPONENTS,
            Place.Field.UTC_OFFSET,
        )
    }
}
