package app.shared

import app.settings.Prayer
import feed.WidgetType
import io.ktor.utils.io.ByteReadChannel
import kotlinx.coroutines.flow.StateFlow

/**
 * What the app asks of the device and of the current activity: intents, system settings,
 * notification permission, widgets, place search and the alert sound files.
 */
interface MediaService {
    /** A short vibration. */
    fun start()

    /** The extra system permissions offered on this device; the subtitle is the permission id. */
    val items: List<MediaInfo>

    fun dial(phone: String)

    /** Makes sure the folder of the alert sound files exists. */
    suspend fun readPosition()

    fun share(text: String)

    /** Keeps the screen on. */
    fun pauseAll()

    suspend fun initialize()

    fun isBuffering(): Boolean

    /** Lets the screen turn off again. */
    fun resetPlayer()

    fun isIgnoringBatteryOptimization(): Boolean

    fun isWidgetSupported(): Boolean

    fun isWidgetAvailable(): Boolean

    val isSearchAvailable: Boolean

    /** Whether the device has the sensors the Qibla compass reads its heading from. */
    val isCompassAvailable: Boolean

    fun isVisible(): Boolean

    fun isLoaded(): Boolean

    suspend fun restoreSession()

    /** Opens the system screen of the permission; false when no screen could be started. */
    fun openExtraPermission(permissionId: String): Boolean

    suspend fun loadPlace(place: PlaceInfo): PlaceDetail

    suspend fun requestIgnoreBatteryOptimization(): Boolean

    suspend fun findPlaceByLocation(latitude: Double, longitude: Double): PlaceDetail?

    val toggleState: StateFlow<ToggleState>

    /** Opens a mail to the address with the subject. */
    fun updateMetadata(email: String, subject: String)

    fun setOrientation(orientation: Orientation)

    fun openUrl(url: String)

    suspend fun updateWidgets()

    fun requestToggle()

    /**
     * The subject defaults to none and withLink to false.
     */
    fun shareText(text: String, subject: String? = null, withLink: Boolean = false)

    suspend fun save(filename: String, channel: ByteReadChannel)

    /** The time of day as the device shows it, in its 12- or 24-hour format. */
    suspend fun getRangeInfo(hour: Int, minute: Int): String

    /**
     * Text and subject default to none, and the file is kept unless deleteAfterShare is set.
     */
    fun shareImage(path: String, text: String? = null, subject: String? = null, deleteAfterShare: Boolean = false)

    /** Whether the permission is already fulfilled. */
    suspend fun loadWithCallback(permissionId: String): Boolean

    suspend fun searchPlaces(query: String): List<PlaceInfo>

    val screenMode: Orientation

    fun isDownloaded(filename: String): Boolean

    /** Makes the sound file the one the prayer's notifications play. */
    suspend fun sendRequest(prayer: Prayer, filename: String)

    suspend fun rescheduleAlarms()

    fun stop()

    /** Asks the launcher to pin a widget of the type; false when it cannot. */
    fun isSupported(widgetType: WidgetType): Boolean

    /** Loads the image at the address into the image cache. */
    suspend fun fetchArtwork(url: String)

    fun openPrayerSettings()

    fun isMuted(): Boolean
}
