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
import kotlinx.coroutines.flow.first
import alredor.core.DhikrSoundType
import kotlin.reflect.KClass

const val ADS_SHOW_PROMOTION = "ADS_SHOW_PROMOTION"
const val DHIKR_WIDGET_ACTIVE = "DHIKR_WIDGET_ACTIVE"
const val ADS_SHOW_MEDIA_YA = "ADS_SHOW_MEDIA_YA"
const val FEED_UPDATE_AVAILABLE = "FEED_UPDATE_AVAILABLE"
const val DHIKR_SOUND = "DHIKR_SOUND"
const val FCM_AUTH_UPDATE = "FCM_AUTH_UPDATE"
const val DHIKR_VIBRATION_DURATION = "DHIKR_VIBRATION_DURATION"
const val ADS_IDLE_PERCENTAGE = "ADS_IDLE_PERCENTAGE"
const val EXTRA_PERMISSIONS_INITIALIZED = "EXTRA_PERMISSIONS_INITIALIZED"
const val VER_2_8_NEWS_OPENED_MAIN_MENU = "VER_2_8_NEWS_OPENED_MAIN_MENU"

suspend fun PrefsStore.isShowPromotionEnabled(): Boolean = booleanFlow(ADS_SHOW_PROMOTION).first() ?: false

suspend fun PrefsStore.setShowPromotionEnabled(value: Boolean) = setBoolean(ADS_SHOW_PROMOTION, value)

suspend fun PrefsStore.isDhikrWidgetActive(): Boolean = booleanFlow(DHIKR_WIDGET_ACTIVE).first() ?: false

/**
 * Unlike the other flags here, media ads count as shown until explicitly stored as false.
 */
suspend fun PrefsStore.isMediaAdsShown(): Boolean = booleanFlow(ADS_SHOW_MEDIA_YA).first() ?: true

/**
 * Translation counts as enabled when there is no user or no settings.
 */
suspend fun PrefsStore.isUserSettingsEnabled(): Boolean = getAppUser()?.let {
    it.settings?.useTranslation ?: true
} ?: true

suspend fun PrefsStore.getDhikrSound(defaultValue: DhikrSoundType = DhikrSoundType.default()): DhikrSoundType =
    stringFlow(DHIKR_SOUND).first()?.let {
        // Malformed stored JSON makes decodeFromString throw instead of falling back to
        // defaultValue.
        json.decodeFromString(DhikrSoundType.serializer(), it)
    } ?: defaultValue

suspend fun PrefsStore.isExtraPermissionsInitialized(): Boolean = booleanFlow(EXTRA_PERMISSIONS_INITIALIZED).first() ?: false

suspend fun PrefsStore.toggleUserSetting() {
    getAppUser()?.also { user ->
        setAppUser(user.copy(settings = user.settings.copy(useTranslation = !user.settings.useTranslation)))
    }
}

suspend fun PrefsStore.enlargeUserTextSize(): Float = getAppUser()?.let {
    // Each step scales by 10% with no upper bound, for example 1.0 to 1.1 to 1.21.
    val zoom = it.settings.fontZoom * 1.1F
    setAppUser(it.copy(settings = it.settings.copy(fontZoom = zoom)))
    // With no stored user nothing is saved, and 1.0 is returned as a neutral zoom.
    zoom
} ?: 1.0F

suspend fun PrefsStore.isFeedUpdateAvailable() = booleanFlow(FEED_UPDATE_AVAILABLE).first() ?: false

suspend fun PrefsStore.saveFcmAuthUpdate(authType: String?) {
    if (authType != null) {
        setString(FCM_AUTH_UPDATE, authType)
        return
    }
    // No auth type given: remove the stored entry instead.
    val type: KClass<*> = String::class
    // The type is fixed to String, so only the string key is ever built; it matches the key
    // setString writes under FCM_AUTH_UPDATE.
    val key: Preferences.Key<*> = when (type) {
        Float::class -> floatPreferencesKey(FCM_AUTH_UPDATE)
        Int::class -> intPreferencesKey(FCM_AUTH_UPDATE)
        Long::class -> longPreferencesKey(FCM_AUTH_UPDATE)
        Double::class -> doublePreferencesKey(FCM_AUTH_UPDATE)
        Boolean::class -> booleanPreferencesKey(FCM_AUTH_UPDATE)
        String::class -> stringPreferencesKey(FCM_AUTH_UPDATE)
        else -> stringSetPreferencesKey(FCM_AUTH_UPDATE)
    }
    // Removing the key means later reads of FCM_AUTH_UPDATE return null rather than an empty
    // string.
    dataStore(AppContext.get()).edit { it.remove(key) }
}

suspend fun PrefsStore.shrinkUserTextSize(): Float = getAppUser()?.let {
    // This is the inverse of enlargeUserTextSize, so 1.21 shrinks to 1.1, give or take float
    // rounding.
    val zoom = it.settings.fontZoom / 1.1F
    setAppUser(it.copy(settings = it.settings.copy(fontZoom = zoom)))
    zoom
} ?: 1.0F

suspend fun PrefsStore.getDhikrVibrationDuration(defaultValue: Long) = longFlow(DHIKR_VIBRATION_DURATION).first() ?: defaultValue

suspend fun PrefsStore.isNewsOpenedFromMainMenu() = booleanFlow(VER_2_8_NEWS_OPENED_MAIN_MENU).first() ?: false

suspend fun PrefsStore.setAdIdlePercentage(value: Float) = setFloat(ADS_IDLE_PERCENTAGE, value)
