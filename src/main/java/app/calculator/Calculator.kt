package app.calculator

import android.app.NotificationManager
import android.content.Context
import android.provider.Settings
import alredor.core.AppUser
import alredor.core.Language
import alredor.core.ObjectId
import alredor.core.SexSettings
import alredor.core.SilentMode
import alredor.core.UserPlace
import alredor.shared.app.settings.SettingsChoice
import alredor.shared.app.settings.WidgetColor
import alredor.shared.app.settings.toSettingsModel
import app.db.AppContact
import app.db.AppDatabase
import app.db.PrayerMethod
import app.db.QuranReciter
import app.permission.extra.DeviceExtraPermission
import app.permission.extra.buildExtraPermissions
import app.prefs.PrefsStore
import app.prefs.getAppTextZoom
import app.prefs.getAppTheme
import app.prefs.getAppUser
import app.prefs.getAppWidgetColor
import app.prefs.getDhikrColor
import app.prefs.getDhikrCount
import app.prefs.setAppTextZoom
import app.prefs.setAppTheme
import app.prefs.setAppUser
import app.prefs.setAppWidgetColor
import app.quran2.Reciter2
import app.quran2.SettingsFactory
import app.settings.Gender
import app.settings.Theme
import app.settings.getContext
import app.settings.getVersionName
import app.shared.MediaService

/**
 * What the settings screen reads and writes: the stored user and its place and prayer method, the
 * app theme, Quran book and reciter, dhikr colour and count, widget colour, text zoom, the extra
 * permissions and the silent-mode (do not disturb) access.
 */
class Calculator(
    private val prefs: PrefsStore,
    private val database: AppDatabase,
    private val mediaService: MediaService,
) {

    /** The stored user; the settings screen is only reached with one. */
    suspend fun user(): AppUser = getAppUser(prefs)!!

    suspend fun appTheme(): Theme = prefs.getAppTheme()

    suspend fun setAppTheme(theme: Theme) = prefs.setAppTheme(theme)

    /** The first of the user's places, the one the prayer times are shown for. */
    suspend fun place(): UserPlace = user().places.first()

    suspend fun method(): PrayerMethod =
        database.prayerMethodQueries.findByNameId(place().methodNameId).executeAsOne()

    /** The chosen Mushaf book, or null when none is chosen or it is not in the database. */
    suspend fun quranBook(): Reciter2? =
        user().settings.quranBook?.let { id ->
            database.bookQueries.findById(id).executeAsOneOrNull()?.let {
                SettingsFactory.createBookInfoItem(it, true)
            }
        }

    suspend fun quranReciter(): QuranReciter? =
        user().settings.quranReciter?.let { id ->
            database.reciterQueries.findById(ObjectId(id)).executeAsOneOrNull()
        }

    suspend fun dhikrColor(): Long = getDhikrColor(prefs)

    suspend fun dhikrCount(): Int = prefs.getDhikrCount()

    fun contacts(): List<AppContact> =
        database.appContactQueries.selectAll().executeAsList().filter { it.type == "contact" }

    fun socials(): List<AppContact> =
        database.appContactQueries.selectAll().executeAsList().filter { it.type == "social" }

    fun appVersion(): String = getVersionName()

    fun extraPermissions(): List<DeviceExtraPermission> = buildExtraPermissions(database, mediaService)

    fun isWidgetAvailable(): Boolean = mediaService.isWidgetAvailable()

    suspend fun widgetColor(): WidgetColor =
        getAppWidgetColor(prefs)?.let { WidgetColor.Custom(it) } ?: WidgetColor.Default

    suspend fun setWidgetColor(color: Long) {
        prefs.setAppWidgetColor(color)
        mediaService.updateWidgets()
    }

    suspend fun uiScale(): Float = prefs.getAppTextZoom()

    suspend fun setUiScale(scale: Float) = prefs.setAppTextZoom(scale)

    /** Saves the language on the stored user and returns the saved user. */
    suspend fun setLanguage(language: Language): AppUser {
        val user = user().copy(language = language)
        prefs.setAppUser(user)
        return user
    }

    /** Alarms and widgets are built again from the stored settings. */
    suspend fun refresh() {
        mediaService.rescheduleAlarms()
        mediaService.updateWidgets()
    }

    /** Hands the device report to the share sheet. */
    fun updateMetadata(deviceInfo: String) = mediaService.share(deviceInfo)

    /**
     * Saves the sex with the default settings of that sex (male: Juma reminder and the default
     * silent mode; female: no haydh state, 3 days) and returns the new choice.
     */
    suspend fun sexSelection(gender: Gender): SettingsChoice {
        val sexSettings = when (gender) {
            Gender.Male -> SexSettings.MaleSettings(true, SilentMode.TurnedOn.default)
            Gender.Female -> SexSettings.FemaleSettings(useHaydhState = false, days = 3)
            Gender.Unspecified -> SexSettings.None
        }
        val user = user().copy(userSex = gender, sexSettings = sexSettings)
        prefs.setAppUser(user)
        return user.toSettingsModel(database)
    }

    /** Switches the Friday (Juma) reminder of male settings; other settings are saved unchanged. */
    suspend fun setVibration(enabled: Boolean): SettingsChoice {
        val user = user()
        val sexSettings = user.sexSettings
        val saved = user.copy(
            sexSettings = if (sexSettings is SexSettings.MaleSettings) sexSettings.copy(notifyJuma = enabled) else sexSettings
        )
        prefs.setAppUser(saved)
        return saved.toSettingsModel(database)
    }

    fun isSilentModePermissionGranted(): Boolean =
        (getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .isNotificationPolicyAccessGranted

    /** Opens the do-not-disturb access screen unless access is already granted; answers the current grant. */
    fun requestSilentModePermission(): Boolean {
        if (!isSilentModePermissionGranted()) {
            mediaService.openExtraPermission(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS)
        }
        return isSilentModePermissionGranted()
    }
}
