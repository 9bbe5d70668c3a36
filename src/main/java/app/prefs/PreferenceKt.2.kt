package app.prefs

import app.settings.AppContext
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.serialization.encodeToString
import alredor.core.AppTheme
import alredor.core.AppUser
import alredor.core.DhikrSoundType

// Ad unit getters fall back to a built-in unit id when nothing is stored.
suspend fun PrefsStore.getAdsNativeLargeUnitId(): String = getString("ADS_NATIVE_LARGE").firstOrNull() ?: "YOUR_ADMOB_NATIVE_LARGE_UNIT_ID"

suspend fun PrefsStore.setAdsNativeLessons(value: String) = setString("ADS_NATIVE_LESSONS", value)
/**
 * firstOrNull reads only the first emission, so a value stored later is seen only on the next
 * call. An empty flow and a null first value both give the fallback id.
 */
suspend fun PrefsStore.getAdsNativeLessonsUnitId(): String = getString("ADS_NATIVE_LESSONS").firstOrNull() ?: "YOUR_ADMOB_NATIVE_LESSONS_UNIT_ID"

suspend fun PrefsStore.setAdsNativeLessonsAppl(value: String) = setString("ADS_NATIVE_LESSONS_APPL", value)

suspend fun PrefsStore.setAdsNativeLessonsYa(value: String) = setString("ADS_NATIVE_LESSONS_YA", value)

suspend fun PrefsStore.setAdsNativePostView(value: String) = setString("ADS_NATIVE_POST_VIEW", value)
suspend fun PrefsStore.getAdsNativePostViewUnitId(): String = getString("ADS_NATIVE_POST_VIEW").firstOrNull() ?: "YOUR_ADMOB_NATIVE_POST_VIEW_UNIT_ID"

suspend fun PrefsStore.setAdsNativePostViewAppl(value: String) = setString("ADS_NATIVE_POST_VIEW_APPL", value)

suspend fun PrefsStore.setAdsNativePostViewYa(value: String) = setString("ADS_NATIVE_POST_VIEW_YA", value)

suspend fun PrefsStore.setAdsNativeMivaVan(value: String) = setString("ADS_NATIVE_PRAYER_BOOK", value)
suspend fun PrefsStore.getAdsNativeMivaVanUnitId(): String = getString("ADS_NATIVE_PRAYER_BOOK").firstOrNull() ?: "YOUR_ADMOB_NATIVE_PRAYER_BOOK_UNIT_ID"

suspend fun PrefsStore.setAdsNativeMivaVanAppl(value: String) = setString("ADS_NATIVE_PRAYER_BOOK_APPL", value)

suspend fun PrefsStore.getAdsNativeQazaUnitId(): String = getString("ADS_NATIVE_QAZA").firstOrNull() ?: "YOUR_ADMOB_NATIVE_QAZA_UNIT_ID"

suspend fun PrefsStore.getAdsNativeQiblaCompassUnitId(): String = getString("ADS_NATIVE_QIBLA_COMPASS").firstOrNull() ?: "YOUR_ADMOB_NATIVE_QIBLA_COMPASS_UNIT_ID"

suspend fun PrefsStore.getAdsNativeQuestionUnitId(): String = getString("ADS_NATIVE_QUESTION").firstOrNull() ?: "YOUR_ADMOB_NATIVE_QUESTION_ID"

suspend fun PrefsStore.getAdsNativeSmallUnitId(): String = getString("ADS_NATIVE_SMALL").firstOrNull() ?: "YOUR_ADMOB_NATIVE_SMALL_UNIT_ID"

/**
 * When nothing is stored, layout requests default to true.
 */
suspend fun PrefsStore.getAdsRequestLayout(): Boolean = getBoolean("ADS_REQUEST_LAYOUT").firstOrNull() ?: true

val PrefsStore.fcmAuthUpdate: Flow<String?>
    get() = getString("FCM_AUTH_UPDATE")

/**
 * Keep "ACCESS_TOKEN" in step with the key that resetSession removes.
 */
suspend fun PrefsStore.setAccessToken(value: String?) = setString("ACCESS_TOKEN", value)

suspend fun PrefsStore.setDhikrColor(value: Long) {
    setLong("DHIKR_COLOR", value)
}

/**
 * The size is stored as given, with no range check.
 */
suspend fun PrefsStore.setDhikrSize(value: Float) {
    setFloat("DHIKR_SIZE", value)
}

// The sound type is stored as its JSON form.
suspend fun PrefsStore.setDhikrSound(value: String) {
    setString("DHIKR_SOUND", json.encodeToString(DhikrSoundType.create(value)))
}

suspend fun PrefsStore.setDhikrVolume(value: Float) {
    setFloat("DHIKR_VOLUME", value)
}

suspend fun PrefsStore.setDhikrVibrationDuration(value: Long) {
    setLong("DHIKR_VIBRATION_DURATION", value)
}

suspend fun PrefsStore.setAppTheme(value: AppTheme) {
    setString("APP_THEME", json.encodeToString(value))
}

/**
 * The key must stay "APP_USER", since resetSession removes it by this same literal.
 */
suspend fun PrefsStore.setAppUser(value: AppUser) {
    setString("APP_USER", json.encodeToString(value))
}

// Removes the stored user and both tokens, one edit per key.
suspend fun PrefsStore.resetSession() {
    // Each edit commits on its own, so if a later one throws, the keys removed before it stay
    // removed and the session is left partly cleared.
    getDataStore(AppContext.getContext()).edit { it.remove(stringPreferencesKey("APP_USER")) }
    getDataStore(AppContext.getContext()).edit { it.remove(stringPreferencesKey("ACCESS_TOKEN")) }
    getDataStore(AppContext.getContext()).edit { it.remove(stringPreferencesKey("REFRESH_TOKEN")) }
}
