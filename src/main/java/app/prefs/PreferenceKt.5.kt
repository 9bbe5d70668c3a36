package app.prefs

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import app.settings.AppContext
import app.settings.Languages
import app.settings.Theme
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.decodeFromString
import alredor.core.Language
import kotlin.reflect.KClass

suspend fun AppPrefs.getRemindNaflPrayers(): Boolean {
    return getBoolean("REMIND_NAFL_PRAYERS").first() ?: false
}

suspend fun AppPrefs.setPurchaseToken(value: String?) {
    setString("PURCHASE_TOKEN", value)
}

suspend fun AppPrefs.setAdsNativeQazaAppl(value: String?) {
    setString("ADS_NATIVE_QAZA_APPL", value)
}

val AppPrefs.appUserFlow: Flow<Language?>
    get() {
        // A missing key maps to null, but malformed JSON makes decodeFromString throw and ends the
        // flow with that error.
        return getString("APP_USER").map { appUser ->
            when (appUser) {
                null -> null
                else -> justJson.decodeFromString<Language>(appUser)
            }
        }
    }

suspend fun AppPrefs.getDhikrCount(default: Int = 33): Int {
    // The default is used only when nothing is stored, so a stored 0 comes back as 0.
    return getInt("DHIKR_COUNT").first() ?: default
}

suspend fun AppPrefs.saveTokens(refreshToken: String?, accessToken: String?) {
    // The two keys are written by separate calls, refresh token first.
    setString("REFRESH_TOKEN", refreshToken)
    setString("ACCESS_TOKEN", accessToken)
}

suspend fun AppPrefs.setAdsNativeQazaYa(value: String?) {
    setString("ADS_NATIVE_QAZA_YA", value)
}

suspend fun AppPrefs.getLanguage(): Language {
    // APP_USER holds a serialized Language; with no stored value this falls back to
    // Languages.uzbekCode.
    return appUserFlow.first() ?: Languages.uzbekCode
}

val AppPrefs.appTextZoomFlow: Flow<Float>
    get() {
        // Uses the same 1f fallback as getAppTextZoom so both agree when the key is unset.
        return getFloat("APP_TEXT_ZOOM").map { zoom -> zoom ?: 1f }
    }

suspend fun AppPrefs.getAppTextZoom(): Float {
    return getFloat("APP_TEXT_ZOOM").first() ?: 1f
}

suspend fun AppPrefs.setAppTextZoom(value: Float) {
    setFloat("APP_TEXT_ZOOM", value)
}

suspend fun AppPrefs.setAdsNativeQiblaCompass(value: String?) {
    setString("ADS_NATIVE_QIBLA_COMPASS", value)
}

val AppPrefs.appThemeFlow: Flow<Theme?>
    get() {
        return getString("APP_THEME").map { appTheme ->
            when (appTheme) {
                null -> null
                else -> justJson.decodeFromString<Theme>(appTheme)
            }
        }
    }

suspend fun AppPrefs.getAdsNativeCommunityYa(): String {
    return getString("ADS_NATIVE_COMMUNITY_YA").first() ?: "YANDEX_AD_UNIT_COMMUNITY"
}

suspend fun AppPrefs.setAppWidgetColor(value: Long?) {
    if (value == null) {
        // A null colour removes the stored entry instead of writing a value
        val keyType: KClass<*> = Long::class
        // keyType is fixed to Long, so this when always picks longPreferencesKey, the same key
        // type setLong writes below.
        val key: Preferences.Key<*> = when (keyType) {
            Float::class -> floatPreferencesKey("APP_WIDGET_COLOR")
            Int::class -> intPreferencesKey("APP_WIDGET_COLOR")
            Long::class -> longPreferencesKey("APP_WIDGET_COLOR")
            Double::class -> doublePreferencesKey("APP_WIDGET_COLOR")
            Boolean::class -> booleanPreferencesKey("APP_WIDGET_COLOR")
            String::class -> stringPreferencesKey("APP_WIDGET_COLOR")
            else -> stringSetPreferencesKey("APP_WIDGET_COLOR")
        }
        dataStore(AppContext.get()).edit { it.remove(key) }
    } else {
        setLong("APP_WIDGET_COLOR", value)
    }
}

suspend fun AppPrefs.setAdsNativeQiblaCompassAppl2(value: String?) {
    // The key has no 2 suffix: it is ADS_NATIVE_QIBLA_COMPASS_APPL.
    setString("ADS_NATIVE_QIBLA_COMPASS_APPL", value)
}

suspend fun AppPrefs.getAppTheme(default: Theme = Theme.System): Theme {
    // The default applies only when the key is absent; a stored string that is not valid Theme
    // JSON makes decodeFromString throw rather than fall back.
    return getString("APP_THEME").first()?.let { appTheme ->
        justJson.decodeFromString<Theme>(appTheme)
    } ?: default
}

suspend fun AppPrefs.getAdsNativeQiblaCompassYa(): String {
    return getString("ADS_NATIVE_QIBLA_COMPASS_YA").first() ?: "YANDEX_AD_UNIT_QIBLA_COMPASS"
}

suspend fun AppPrefs.setCacheFolderMoved(value: Boolean) {
    setBoolean("CACHE_FOLDER_MOVED", value)
}

suspend fun AppPrefs.setAdsNativeQiblaCompassYa2(value: String?) {
    // Writes the key getAdsNativeQiblaCompassYa reads, so once set, that getter returns this value
    // instead of its built-in unit name.
    setString("ADS_NATIVE_QIBLA_COMPASS_YA", value)
}

suspend fun AppPrefs.getAdsNativeGreetingYa(): String {
    return getString("ADS_NATIVE_GREETING_YA").first() ?: "YANDEX_AD_UNIT_GREETING"
}

suspend fun AppPrefs.setDhikrWidgetActive(value: Boolean) {
    setBoolean("DHIKR_WIDGET_ACTIVE", value)
}

suspend fun AppPrefs.setAdsNativeQuestion(value: String?) {
        setString("ADS_NATIVE_QUESTION", value)
}

suspend fun AppPrefs.getAdsNativeLargeYa(): String {
    return getString("ADS_NATIVE_LARGE_YA").first() ?: "YANDEX_AD_UNIT_LARGE"
}

/**
 * Only ever stores true; nothing here sets the flag back to false.
 */
suspend fun AppPrefs.setExtraPermissionsInitialized() {
    setBoolean("EXTRA_PERMISSIONS_INITIALIZED", true)
}

suspend fun AppPrefs.setAdsNativeQuestionYa(value: String?) {
        setString("ADS_NATIVE_QUESTION_YA", value)
}

suspend fun AppPrefs.getAdsNativeLessonsYa(): String {
    return getString("ADS_NATIVE_LESSONS_YA").first() ?: "YANDEX_AD_UNIT_LESSONS"
}
