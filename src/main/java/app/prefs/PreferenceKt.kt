/*
 * Reads and writes app settings as typed entries in a PrefsStore, each under a fixed string key,
 * mostly as separate getter and setter functions. Getters take the first value of the store's flow
 * and substitute a default when the entry is absent. The flow properties keep emitting as values
 * change. The user, theme and dhikr sound are kept as JSON text through the store's json and
 * decoded on read. buildLoadSettings gathers many of these reads into one AdLoadSettings, choosing
 * each ad unit id by the stored ad network. A setter and its getter are linked only by the key
 * string, so a key written by one function and read by another must stay identical.
 */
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
import app.settings.AdNetwork
import app.settings.Languages
import app.settings.Theme
import app.settings.AppContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.datetime.Clock
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import alredor.core.AdLoadSettings
import alredor.core.AdUnitIds
import alredor.core.AppUser
import alredor.core.DhikrSoundType
import alredor.core.Language
import time.CalendarDate
import time.fromValue
import time.Timestamp
import kotlin.reflect.KClass

// Pairs the stored calendar date with the stored position offset; null if either is missing.
suspend fun getLastCheckerCalendarPosition(prefs: PrefsStore) =
    prefs.getInt("LAST_CHECKER_CALENDAR_POSITION_OFFSET").first()?.let {
        // The offset is read first, and the date is read only when an offset exists. A stored date
        // that CalendarDate.fromValue rejects also yields null. With a stored offset of 5, the
        // result is Pair(date, 5). saveLastCheckerCalendarPosition writes both keys.
        prefs.getInt("LAST_CHECKER_CALENDAR_POSITION_DATE").first()?.let { value ->
            CalendarDate.fromValue(value)?.to(it)
        }
    }

/**
 * Stays false until setQuranBookFix202204 stores true under the same key.
 */
suspend fun isQuranBookFix202204(prefs: PrefsStore) =
    prefs.getBoolean("FIX_QURAN_BOOK_2022_04_01").first() ?: false

suspend fun setAdsNativeCommunity(prefs: PrefsStore, value: String) =
    prefs.setString("ADS_NATIVE_COMMUNITY", value)

/**
 * Returns null when no version was stored; this getter has no default.
 */
suspend fun getLastDuaCategoryVersion(prefs: PrefsStore) =
    prefs.getInt("LAST_DUA_CATEGORY_VERSION").first()

/**
 * An absent entry counts as false; setQuranBookFix202205 writes true under this key.
 */
suspend fun isQuranBookFix202205(prefs: PrefsStore) =
    prefs.getBoolean("FIX_QURAN_BOOK_2022_05_01").first() ?: false

suspend fun setAdsNativeCommunityYa(prefs: PrefsStore, value: String) =
    prefs.setString("ADS_NATIVE_COMMUNITY_YA", value)

/**
 * Emits 0 when nothing is stored, otherwise the packed value from saveLastPrayingAyah, for example
 * 2255 for sura 2, ayah 255. It emits again on each change.
 */
val PrefsStore.lastPrayingAyah: Flow<Int> get() = getInt("LAST_PRAYING_AYAH").map { it ?: 0 }

/**
 * Writes false to the flag that saveFcmToken sets to true and isFcmTokenMustBeSynced reads.
 */
suspend fun setFcmTokenMustBeSynced(prefs: PrefsStore) =
    prefs.setBoolean("FCM_TOKEN_MUST_BE_SYNCED", false)

/**
 * Stores under ADS_NATIVE_DUA_BOOK, the key that getAdsNativeIxvoNor reads back.
 */
suspend fun setAdsNativeIxvoNor(prefs: PrefsStore, value: String) =
    prefs.setString("ADS_NATIVE_DUA_BOOK", value)

/**
 * 0 means recordSyncAttempt has never stored a time.
 */
suspend fun getLastPrayerCheckSyncTime(prefs: PrefsStore) =
    prefs.getLong("LAST_PRAYER_CHECK_SYNC_TIME").first() ?: 0L

/**
 * Stores the current wall-clock time in epoch milliseconds, the value getLastPrayerCheckSyncTime
 * returns.
 */
suspend fun PrefsStore.recordSyncAttempt() =
    setLong("LAST_PRAYER_CHECK_SYNC_TIME", Clock.System.now().toEpochMilliseconds())

/**
 * Sets the flag that unsetFeedUpdateAvailable clears and that isFeedUpdateAvailable reads through
 * the FEED_UPDATE_AVAILABLE constant.
 */
suspend fun setFeedUpdateAvailable(prefs: PrefsStore) = prefs.setBoolean("FEED_UPDATE_AVAILABLE", true)

suspend fun setAdsNativeQiblaCompassAppl(prefs: PrefsStore, value: String) =
    prefs.setString("ADS_NATIVE_QIBLA_COMPASS_APPL", value)

/**
 * Returns 0 until setLastRemindNotified stores a value under the same name.
 */
suspend fun getLastRemindNotified(prefs: PrefsStore) =
    prefs.getLong("LAST_REMIND_NOTIFIED").first() ?: 0L

suspend fun setFeedUpdateNotified(prefs: PrefsStore, value: Long) = prefs.setLong("FEED_UPDATE_NOTIFIED", value)

suspend fun setAdsNativeQiblaCompassYa(prefs: PrefsStore, value: String) =
    prefs.setString("ADS_NATIVE_QIBLA_COMPASS_YA", value)

/**
 * A missing entry becomes epoch millisecond 0, so callers always get a Timestamp rather than null.
 */
suspend fun getMassGiftDate(prefs: PrefsStore) = Timestamp.fromEpochMilliseconds(prefs.getLong("MASS_GIFT_DATE").first() ?: 0L)

suspend fun unsetFeedUpdateAvailable(prefs: PrefsStore) = prefs.setBoolean("FEED_UPDATE_AVAILABLE", false)

suspend fun setAdsNativeGreeting(prefs: PrefsStore, value: String) =
    prefs.setString("ADS_NATIVE_GREETING", value)

/**
 * 0 when no count is stored.
 */
suspend fun getMassGiftDays(prefs: PrefsStore) = prefs.getInt("MASS_GIFT_DAYS").first() ?: 0

suspend fun setUserDataCheckerInit(prefs: PrefsStore) = prefs.setBoolean("USER_DATA_CHECKER_INIT", true)

suspend fun setAdsNativeGreetingAppl(prefs: PrefsStore, value: String) =
    prefs.setString("ADS_NATIVE_GREETING_APPL", value)

/**
 * Defaults to 10 when absent. buildLoadSettings passes it as the native share, next to the banner
 * share (default 90) and the idle share (default 0).
 */
suspend fun getAdsNativePercentage(prefs: PrefsStore) = prefs.getFloat("ADS_NATIVE_PERCENTAGE").first() ?: 10f

suspend fun setPrayerMethodsFix202209(prefs: PrefsStore) =
    prefs.setBoolean("FIX_PRAYER_METHODS_2022_09_21", true)

suspend fun setAdsNativeGreetingYa(prefs: PrefsStore, value: String) =
    prefs.setString("ADS_NATIVE_GREETING_YA", value)

/**
 * The literal after ?: is returned only when setAdsNativeCommunity has stored nothing under this
 * key.
 */
suspend fun getAdsNativeCommunity(prefs: PrefsStore) = prefs.getString("ADS_NATIVE_COMMUNITY").first()
    ?: "ca-app-pub-0000000000000000~0000000000"

suspend fun setQuranBookFix202204(prefs: PrefsStore) = prefs.setBoolean("FIX_QURAN_BOOK_2022_04_01", true)

suspend fun setAdsNativeLarge(prefs: PrefsStore, value: String) =
    prefs.setString("ADS_NATIVE_LARGE", value)

/**
 * Reads the ADS_NATIVE_DUA_BOOK key written by setAdsNativeIxvoNor. buildLoadSettings uses it on
 * the Admob branch of the nativeDua slot.
 */
suspend fun getAdsNativeIxvoNor(prefs: PrefsStore) = prefs.getString("ADS_NATIVE_DUA_BOOK").first()
    ?: "ca-app-pub-0000000000000000/1111111111"

suspend fun setQuranBookFix202205(prefs: PrefsStore) = prefs.setBoolean("FIX_QURAN_BOOK_2022_05_01", true)

suspend fun setAdsNativeLargeAppl(prefs: PrefsStore, value: String) =
    prefs.setString("ADS_NATIVE_LARGE_APPL", value)

/**
 * The fallback applies only while setAdsNativeGreeting has stored nothing.
 */
suspend fun getAdsNativeGreeting(prefs: PrefsStore) = prefs.getString("ADS_NATIVE_GREETING").first()
    ?: "ca-app-pub-0000000000000000/2222222222"

/**
 * Read back by getDhikrCountRemembered, which defaults to 0.
 */
suspend fun setDhikrCountRemembered(prefs: PrefsStore, value: Int) =
    prefs.setInt("DHIKR_COUNT_REMEMBERED", value)

suspend fun setAdsNativeLargeYa(prefs: PrefsStore, value: String) =
    prefs.setString("ADS_NATIVE_LARGE_YA", value)

// Ad unit getters fall back to a built-in unit id when nothing is stored.
suspend fun PrefsStore.getAdsNativeLargeUnitId(): String = getString("ADS_NATIVE_LARGE").firstOrNull() ?: "YOUR_ADMOB_NATIVE_LARGE_UNIT_ID"

suspend fun PrefsStore.setAdsNativeLessons(value: String) = setString("ADS_NATIVE_LESSONS", value)
/**
 * firstOrNull, unlike first, also returns the fallback if the flow completes without emitting.
 */
suspend fun PrefsStore.getAdsNativeLessonsUnitId(): String = getString("ADS_NATIVE_LESSONS").firstOrNull() ?: "YOUR_ADMOB_NATIVE_LESSONS_UNIT_ID"

suspend fun PrefsStore.setAdsNativeLessonsAppl(value: String) = setString("ADS_NATIVE_LESSONS_APPL", value)

suspend fun PrefsStore.setAdsNativeLessonsYa(value: String) = setString("ADS_NATIVE_LESSONS_YA", value)

suspend fun PrefsStore.setAdsNativePostView(value: String) = setString("ADS_NATIVE_POST_VIEW", value)
suspend fun PrefsStore.getAdsNativePostViewUnitId(): String = getString("ADS_NATIVE_POST_VIEW").firstOrNull() ?: "YOUR_ADMOB_NATIVE_POST_VIEW_UNIT_ID"

suspend fun PrefsStore.setAdsNativePostViewAppl(value: String) = setString("ADS_NATIVE_POST_VIEW_APPL", value)

suspend fun PrefsStore.setAdsNativePostViewYa(value: String) = setString("ADS_NATIVE_POST_VIEW_YA", value)

/**
 * Writes ADS_NATIVE_PRAYER_BOOK, the key read by getAdsNativeMivaVanUnitId. The _YA variant of
 * this key is written by saveNativeMivaVanAd.
 */
suspend fun PrefsStore.setAdsNativeMivaVan(value: String) = setString("ADS_NATIVE_PRAYER_BOOK", value)
suspend fun PrefsStore.getAdsNativeMivaVanUnitId(): String = getString("ADS_NATIVE_PRAYER_BOOK").firstOrNull() ?: "YOUR_ADMOB_NATIVE_PRAYER_BOOK_UNIT_ID"

suspend fun PrefsStore.setAdsNativeMivaVanAppl(value: String) = setString("ADS_NATIVE_PRAYER_BOOK_APPL", value)

/**
 * saveNativeQaza writes this key.
 */
suspend fun PrefsStore.getAdsNativeQazaUnitId(): String = getString("ADS_NATIVE_QAZA").firstOrNull() ?: "YOUR_ADMOB_NATIVE_QAZA_UNIT_ID"

suspend fun PrefsStore.getAdsNativeQiblaCompassUnitId(): String = getString("ADS_NATIVE_QIBLA_COMPASS").firstOrNull() ?: "YOUR_ADMOB_NATIVE_QIBLA_COMPASS_UNIT_ID"

/**
 * setAdsNativeQuestion writes this key.
 */
suspend fun PrefsStore.getAdsNativeQuestionUnitId(): String = getString("ADS_NATIVE_QUESTION").firstOrNull() ?: "YOUR_ADMOB_NATIVE_QUESTION_ID"

/**
 * setAdsNativeSmall writes this key through the ADS_NATIVE_SMALL constant.
 */
suspend fun PrefsStore.getAdsNativeSmallUnitId(): String = getString("ADS_NATIVE_SMALL").firstOrNull() ?: "YOUR_ADMOB_NATIVE_SMALL_UNIT_ID"

/**
 * True when unset. setAdsRequestLayout writes it, and buildLoadSettings copies it into
 * requestLayout.
 */
suspend fun PrefsStore.getAdsRequestLayout(): Boolean = getBoolean("ADS_REQUEST_LAYOUT").firstOrNull() ?: true

/**
 * Emits null while no auth type is stored, including after saveFcmAuthUpdate(null) removes the
 * entry.
 */
val PrefsStore.fcmAuthUpdate: Flow<String?>
    get() = getString("FCM_AUTH_UPDATE")

/**
 * saveTokens and resetSession use the same key, and getAccessToken exposes it as a flow.
 */
suspend fun PrefsStore.setAccessToken(value: String?) = setString("ACCESS_TOKEN", value)

suspend fun PrefsStore.setDhikrColor(value: Long) {
    setLong("DHIKR_COLOR", value)
}

suspend fun PrefsStore.setDhikrSize(value: Float) {
    setFloat("DHIKR_SIZE", value)
}

// The sound type is stored as its JSON form.
suspend fun PrefsStore.setDhikrSound(value: String) {
    // The raw string is wrapped in DhikrSoundType before encoding. getDhikrSound decodes it with
    // DhikrSoundType.serializer().
    setString("DHIKR_SOUND", json.encodeToString(DhikrSoundType(value)))
}

suspend fun PrefsStore.setDhikrVolume(value: Float) {
    setFloat("DHIKR_VOLUME", value)
}

suspend fun PrefsStore.setDhikrVibrationDuration(value: Long) {
    setLong("DHIKR_VIBRATION_DURATION", value)
}

suspend fun PrefsStore.setAppTheme(value: Theme) {
    // appThemeFlow and getAppTheme decode this JSON, and malformed text makes them throw.
    setString("APP_THEME", json.encodeToString(value))
}

suspend fun PrefsStore.setAppUser(value: AppUser) {
    // Replaces the whole serialized user. toggleUserSetting, the text-size helpers and the
    // user-setting updaters all write through here after copying the current user.
    setString("APP_USER", json.encodeToString(value))
}

// Removes the stored user and both tokens, one edit per key.
suspend fun PrefsStore.resetSession() {
    // Each line is its own edit, so the three removals are not applied as one step. An observer of
    // APP_USER may see the user gone while the tokens are still stored.
    AppContext.context.prefs.edit { it.remove(stringPreferencesKey("APP_USER")) }
    AppContext.context.prefs.edit { it.remove(stringPreferencesKey("ACCESS_TOKEN")) }
    AppContext.context.prefs.edit { it.remove(stringPreferencesKey("REFRESH_TOKEN")) }
}

// Preference accessors for prayer book zoom, FCM token sync, recite and dhikr
// counters, calendar position, and ad unit identifiers.

public suspend fun PrefsStore.getMivaVanZoom(): Float {
  // 1 when no zoom is stored; setMivaVanZoom writes the same PRAYER_BOOK_ZOOM key.
  return getFloat("PRAYER_BOOK_ZOOM").first() ?: 1F
}

public suspend fun PrefsStore.saveFcmToken(token: String) {
  // The token is written before the flag, so once the flag reads true the token is already stored.
  setString("FCM_TOKEN", token)
  // setFcmTokenMustBeSynced writes false back to this flag.
  setBoolean("FCM_TOKEN_MUST_BE_SYNCED", true)
}

public suspend fun PrefsStore.saveNativeMivaVanAd(id: String) {
  setString("ADS_NATIVE_PRAYER_BOOK_YA", id)
}

public suspend fun PrefsStore.isFcmTokenMustBeSynced(): Boolean {
  // A missing flag counts as true, so before any write this reports that the token needs syncing.
  return getBoolean("FCM_TOKEN_MUST_BE_SYNCED").first() ?: true
}

public suspend fun PrefsStore.getReciteRepeatCount(): Int {
  // 1 when unset; setReciteRepeatCount writes it.
  return getInt("RECITE_REPEAT_COUNT").first() ?: 1
}

public suspend fun PrefsStore.saveLastCheckerCalendarPosition(date: CalendarDate, listIndex: Int) {
  // The date is stored as epoch days, and getLastCheckerCalendarPosition turns it back through
  // CalendarDate.fromValue. Date and index are two separate edits, so a reader between them can
  // see a new date with an old offset.
  setInt("LAST_CHECKER_CALENDAR_POSITION_DATE", date.toEpochDays())
  setInt("LAST_CHECKER_CALENDAR_POSITION_OFFSET", listIndex)
}

public suspend fun PrefsStore.saveNativePrayerTimesAd(id: String) {
  setString("ADS_NATIVE_PRAYER_TIMES", id)
}

/**
 * Returns a flow rather than a single value, so collectors see later writes from saveTokens and
 * setAccessToken.
 */
public fun PrefsStore.getAccessToken(): Flow<String?> = getString("ACCESS_TOKEN")

public fun PrefsStore.getRefreshToken(): Flow<String?> = getString("REFRESH_TOKEN")

/**
 * The packing is only unambiguous while aya stays below 1000. For example, sura 2, ayah 255 is
 * stored as 2255, and lastPrayingAyah exposes that number unchanged.
 */
public suspend fun PrefsStore.saveLastPrayingAyah(suraNumber: Int, aya: Int) {
  // Stored as a single number: sura * 1000 + ayah
  setInt("LAST_PRAYING_AYAH", suraNumber * 1000 + aya)
}

public suspend fun PrefsStore.saveNativePrayerTimesApplAd(id: String) {
  setString("ADS_NATIVE_PRAYER_TIMES_APPL", id)
}

/**
 * 0 when unset; setAdIdlePercentage writes the key through ADS_IDLE_PERCENTAGE.
 */
public suspend fun PrefsStore.getAdsIdlePercentage(): Float {
  return getFloat("ADS_IDLE_PERCENTAGE").first() ?: 0F
}

/**
 * The caller's default, 0 unless given, applies only when setDhikrCountRemembered has stored
 * nothing.
 */
public suspend fun PrefsStore.getDhikrCountRemembered(default: Int = 0): Int {
  return getInt("DHIKR_COUNT_REMEMBERED").first() ?: default
}

public suspend fun PrefsStore.setReciteRepeatCount(count: Int) {
  setInt("RECITE_REPEAT_COUNT", count)
}

public suspend fun PrefsStore.saveNativePrayerTimesYa(id: String) {
  setString("ADS_NATIVE_PRAYER_TIMES_YA", id)
}

public suspend fun PrefsStore.getAdsNetwork(): AdNetwork {
  // When no network was ever stored, null is passed to fromString.
  return AdNetwork.fromString(getString("ADS_NETWORK").first())
}

/**
 * getDhikrCount reads this key, defaulting to 33.
 */
public suspend fun PrefsStore.setDhikrCount(count: Int) {
  setInt("DHIKR_COUNT", count)
}

/**
 * Writes the ADS_NATIVE_QAZA key that getAdsNativeQazaUnitId reads.
 */
public suspend fun PrefsStore.saveNativeQaza(id: String) {
  setString("ADS_NATIVE_QAZA", id)
}

// -------------------
// Ads helpers
// -------------------

// Builds the ad loading settings from stored preferences.
suspend fun buildLoadSettings(prefs: PrefsStore): AdLoadSettings {
    // This value is passed on as feedAdFrequency, and the next one becomes feedAdInitialIndex.
    val maxRetries = getAdsFeedFrequency(prefs)
    val retryIntervalSeconds = getAdsFeedInitialIndex(prefs)

    // With nothing stored, the three shares are 10, 90 and 0.
    val firstRatio = getAdsNativePercentage(prefs)
    val secondRatio = getAdsBannerPercentage(prefs)
    val thirdRatio = prefs.getAdsIdlePercentage()

    val useFallback = prefs.getAdsRequestLayout()
    // Read once; every unit id below is chosen by this value.
    val network = prefs.getAdsNetwork()

    // Reads the id for the active network; only the chosen getter is called.
    suspend fun AdNetwork.firstNonBlank(
        admob: suspend () -> String,
        yandex: suspend () -> String,
    ): String {
        // Compares the captured network, not the receiver; every call below uses network as the
        // receiver, so the two agree. Any network other than Admob takes the second getter. Each
        // getter has its own fallback, so the result is never null.
        return if (network == AdNetwork.Admob) admob() else yandex()
    }

    // The ids are read one after another, one store read per slot. For example, with Admob stored
    // this reads ADS_NATIVE_LARGE and falls back to its built-in id if the key is absent.
    val bannerAdUnitId = network.firstNonBlank(
        admob = { prefs.getAdsNativeLargeUnitId() },
        yandex = { prefs.getAdsNativeLargeYa() },
    )

    val interstitialAdUnitId = network.firstNonBlank(
        admob = { prefs.getAdsNativeSmallUnitId() },
        yandex = { getAdsNativeSmallId(prefs) },
    )

    val rewardedAdUnitId = network.firstNonBlank(
        admob = { prefs.getAdsNativePostViewUnitId() },
        yandex = { getAdsNativePostViewId(prefs) },
    )

    val nativeAdUnitId = network.firstNonBlank(
        admob = { prefs.getAdsNativeMivaVanUnitId() },
        yandex = { getAdsNativeMivaVanId(prefs) },
    )

    val appOpenAdUnitId = network.firstNonBlank(
        admob = { prefs.getAdsNativeMivaVanUnitId() },
        yandex = { getAdsNativeMivaVanId(prefs) },
    )

    val splashAdUnitId = network.firstNonBlank(
        admob = { prefs.getAdsNativeQiblaCompassUnitId() },
        yandex = { getAdsNativeQiblaCompassId(prefs) },
    )

    val rectangleAdUnitId = network.firstNonBlank(
        admob = { getAdsNativeIxvoNor(prefs) },
        yandex = { prefs.getAdsNativeQiblaCompassYa() },
    )

    val nativeAdvancedAdUnitId = network.firstNonBlank(
        admob = { getAdsNativeGreeting(prefs) },
        yandex = { prefs.getAdsNativeGreetingYa() },
    )

    val openAdUnitId = network.firstNonBlank(
        admob = { prefs.getAdsNativeLessonsUnitId() },
        yandex = { prefs.getAdsNativeLessonsYa() },
    )

    val fullScreenAdUnitId = network.firstNonBlank(
        admob = { prefs.getAdsNativeQazaUnitId() },
        yandex = { getAdsNativeQazaId(prefs) },
    )

    val nativeQuestionAdUnitId = network.firstNonBlank(
        admob = { prefs.getAdsNativeQuestionUnitId() },
        yandex = { getAdsNativeQuestionId(prefs) },
    )

    val nativeCommunityAdUnitId = network.firstNonBlank(
        admob = { getAdsNativeCommunity(prefs) },
        yandex = { prefs.getAdsNativeCommunityYa() },
    )

    // Each AdUnitIds slot receives the id chosen above for the active network.
    val ids = AdUnitIds(
        natieveMainLarge = bannerAdUnitId,
        nativeMain = interstitialAdUnitId,
        natievePost = rewardedAdUnitId,
        nativeMivaVan = nativeAdUnitId,
        nativePrayerTimes = appOpenAdUnitId,
        nativeQibla = splashAdUnitId,
        nativeDua = rectangleAdUnitId,
        nativeGreeting = nativeAdvancedAdUnitId,
        nativeLessons = openAdUnitId,
        nativeQaza = fullScreenAdUnitId,
        nativeQuestion = nativeQuestionAdUnitId,
        nativeCommunity = nativeCommunityAdUnitId
    )

    // Bundles the values read above into one settings object; nothing is written back to the
    // store.
    return AdLoadSettings(
        feedAdFrequency = maxRetries,
        feedAdInitialIndex = retryIntervalSeconds,
        nativeAd = firstRatio,
        banner = secondRatio,
        idle = thirdRatio,
        requestLayout = useFallback,
        adNetwork = network,
        adUnitIds = ids
    )
}

suspend fun PrefsStore.getRemindNaflPrayers(): Boolean {
    // False when unset.
    return getBoolean("REMIND_NAFL_PRAYERS").first() ?: false
}

suspend fun PrefsStore.setPurchaseToken(value: String?) {
    setString("PURCHASE_TOKEN", value)
}

suspend fun PrefsStore.setAdsNativeQazaAppl(value: String?) {
    setString("ADS_NATIVE_QAZA_APPL", value)
}

/**
 * Maps each APP_USER change to the user's language, or null while no user is stored. Decoding uses
 * the receiver's json and throws on malformed JSON.
 */
val PrefsStore.appUserFlow: Flow<Language?>
    get() {
        return getString("APP_USER").map { appUser ->
            when (appUser) {
                null -> null
                else -> json.decodeFromString<AppUser>(appUser).language
            }
        }
    }

/**
 * 33 when unset, unless the caller passes another default.
 */
suspend fun PrefsStore.getDhikrCount(default: Int = 33): Int {
    return getInt("DHIKR_COUNT").first() ?: default
}

suspend fun PrefsStore.saveTokens(refreshToken: String?, accessToken: String?) {
    // The refresh token is written before the access token, as two separate edits.
    setString("REFRESH_TOKEN", refreshToken)
    setString("ACCESS_TOKEN", accessToken)
}

suspend fun PrefsStore.setAdsNativeQazaYa(value: String?) {
    setString("ADS_NATIVE_QAZA_YA", value)
}

suspend fun PrefsStore.getLanguage(): Language {
    // APP_USER holds the serialized user, whose language is read; with no stored value this falls back to
    // Languages.uzbekCode.
    return appUserFlow.first() ?: Languages.uzbekCode
}

val PrefsStore.appTextZoomFlow: Flow<Float>
    get() {
        // Emits 1 while unset, and emits again after each setAppTextZoom.
        return getFloat("APP_TEXT_ZOOM").map { zoom -> zoom ?: 1f }
    }

suspend fun PrefsStore.getAppTextZoom(): Float {
    // A single read of the same key, with the same default of 1.
    return getFloat("APP_TEXT_ZOOM").first() ?: 1f
}

suspend fun PrefsStore.setAppTextZoom(value: Float) {
    setFloat("APP_TEXT_ZOOM", value)
}

suspend fun PrefsStore.setAdsNativeQiblaCompass(value: String?) {
    setString("ADS_NATIVE_QIBLA_COMPASS", value)
}

val PrefsStore.appThemeFlow: Flow<Theme?>
    get() {
        return getString("APP_THEME").map { appTheme ->
            when (appTheme) {
                null -> null
                else -> json.decodeFromString<Theme>(appTheme)
            }
        }
    }

suspend fun PrefsStore.getAdsNativeCommunityYa(): String {
    return getString("ADS_NATIVE_COMMUNITY_YA").first() ?: "YANDEX_AD_UNIT_COMMUNITY"
}

suspend fun PrefsStore.setAppWidgetColor(value: Long?) {
    if (value == null) {
        // A null colour removes the stored entry instead of writing a value
        val keyType: KClass<*> = Long::class
        // keyType is fixed to Long::class, so this always selects longPreferencesKey. That matches
        // the type used by setLong and getAppWidgetColor.
        val key: Preferences.Key<*> = when (keyType) {
            Float::class -> floatPreferencesKey("APP_WIDGET_COLOR")
            Int::class -> intPreferencesKey("APP_WIDGET_COLOR")
            Long::class -> longPreferencesKey("APP_WIDGET_COLOR")
            Double::class -> doublePreferencesKey("APP_WIDGET_COLOR")
            Boolean::class -> booleanPreferencesKey("APP_WIDGET_COLOR")
            String::class -> stringPreferencesKey("APP_WIDGET_COLOR")
            else -> stringSetPreferencesKey("APP_WIDGET_COLOR")
        }
        // The removal goes through AppContext.context.prefs directly rather than through a
        // PrefsStore setter.
        AppContext.context.prefs.edit { it.remove(key) }
    } else {
        setLong("APP_WIDGET_COLOR", value)
    }
}

/**
 * Writes the same key as setAdsNativeQiblaCompassAppl, but accepts a nullable value.
 */
suspend fun PrefsStore.setAdsNativeQiblaCompassAppl2(value: String?) {
    setString("ADS_NATIVE_QIBLA_COMPASS_APPL", value)
}

suspend fun PrefsStore.getAppTheme(default: Theme = Theme.System): Theme {
    // Theme.System is used when nothing is stored; a stored value is decoded with json and throws
    // if malformed.
    return getString("APP_THEME").first()?.let { appTheme ->
        json.decodeFromString<Theme>(appTheme)
    } ?: default
}

suspend fun PrefsStore.getAdsNativeQiblaCompassYa(): String {
    // getAdsNativeQiblaCompassId reads the same key with a different fallback, so the two getters
    // return the same value only when something is stored.
    return getString("ADS_NATIVE_QIBLA_COMPASS_YA").first() ?: "YANDEX_AD_UNIT_QIBLA_COMPASS"
}

suspend fun PrefsStore.setCacheFolderMoved(value: Boolean) {
    setBoolean("CACHE_FOLDER_MOVED", value)
}

/**
 * Same key as setAdsNativeQiblaCompassYa.
 */
suspend fun PrefsStore.setAdsNativeQiblaCompassYa2(value: String?) {
    setString("ADS_NATIVE_QIBLA_COMPASS_YA", value)
}

suspend fun PrefsStore.getAdsNativeGreetingYa(): String {
    return getString("ADS_NATIVE_GREETING_YA").first() ?: "YANDEX_AD_UNIT_GREETING"
}

suspend fun PrefsStore.setDhikrWidgetActive(value: Boolean) {
    // Writes the same name as the DHIKR_WIDGET_ACTIVE constant that isDhikrWidgetActive reads.
    setBoolean("DHIKR_WIDGET_ACTIVE", value)
}

suspend fun PrefsStore.setAdsNativeQuestion(value: String?) {
        setString("ADS_NATIVE_QUESTION", value)
}

suspend fun PrefsStore.getAdsNativeLargeYa(): String {
    return getString("ADS_NATIVE_LARGE_YA").first() ?: "YANDEX_AD_UNIT_LARGE"
}

suspend fun PrefsStore.setExtraPermissionsInitialized() {
    setBoolean("EXTRA_PERMISSIONS_INITIALIZED", true)
}

suspend fun PrefsStore.setAdsNativeQuestionYa(value: String?) {
        setString("ADS_NATIVE_QUESTION_YA", value)
}

suspend fun PrefsStore.getAdsNativeLessonsYa(): String {
    return getString("ADS_NATIVE_LESSONS_YA").first() ?: "YANDEX_AD_UNIT_LESSONS"
}

/**
 * These constants are shared by the accessors below. Several of these names also appear as
 * literals above, such as DHIKR_SOUND, FEED_UPDATE_AVAILABLE and DHIKR_WIDGET_ACTIVE, so renaming
 * a key means changing both places.
 */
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

suspend fun PrefsStore.isShowPromotionEnabled(): Boolean = getBoolean(ADS_SHOW_PROMOTION).first() ?: false

suspend fun PrefsStore.setShowPromotionEnabled(value: Boolean) = setBoolean(ADS_SHOW_PROMOTION, value)

suspend fun PrefsStore.isDhikrWidgetActive(): Boolean = getBoolean(DHIKR_WIDGET_ACTIVE).first() ?: false

/**
 * Defaults to true, unlike the other flags around it; setAdsShowMediaYa writes it.
 */
suspend fun PrefsStore.isMediaAdsShown(): Boolean = getBoolean(ADS_SHOW_MEDIA_YA).first() ?: true

/**
 * True when no user is stored or when settings is null; otherwise useTranslation decides.
 */
suspend fun PrefsStore.isUserSettingsEnabled(): Boolean = getAppUser(this)?.let {
    it.settings?.useTranslation ?: true
} ?: true

suspend fun PrefsStore.getDhikrSound(defaultValue: DhikrSoundType = DhikrSoundType.default): DhikrSoundType =
    getString(DHIKR_SOUND).first()?.let {
        // Decodes the JSON written by setDhikrSound; defaultValue is used only when nothing is
        // stored.
        json.decodeFromString(DhikrSoundType.serializer(), it)
    } ?: defaultValue

suspend fun PrefsStore.isExtraPermissionsInitialized(): Boolean = getBoolean(EXTRA_PERMISSIONS_INITIALIZED).first() ?: false

suspend fun PrefsStore.toggleUserSetting() {
    // Without a stored user nothing is written. The flag is flipped on a copy of the user, so all
    // other settings are kept.
    getAppUser(this)?.also { user ->
        setAppUser(user.copy(settings = user.settings.copy(useTranslation = !user.settings.useTranslation)))
    }
}

suspend fun PrefsStore.enlargeUserTextSize(): Float = getAppUser(this)?.let {
    // Multiplies the stored zoom by 1.1 and saves it, so 1.0 becomes 1.1 and then 1.21. Without a
    // stored user nothing is written and 1.0 is returned.
    val zoom = it.settings.fontZoom * 1.1F
    setAppUser(it.copy(settings = it.settings.copy(fontZoom = zoom)))
    zoom
} ?: 1.0F

suspend fun PrefsStore.isFeedUpdateAvailable() = getBoolean(FEED_UPDATE_AVAILABLE).first() ?: false

suspend fun PrefsStore.saveFcmAuthUpdate(authType: String?) {
    // A non-null type is stored, and the early return skips the removal path.
    if (authType != null) {
        setString(FCM_AUTH_UPDATE, authType)
        return
    }
    // No auth type given: remove the stored entry instead.
    val type: KClass<*> = String::class
    // type is fixed to String::class, so the string key is always chosen, matching the key
    // setString writes.
    val key: Preferences.Key<*> = when (type) {
        Float::class -> floatPreferencesKey(FCM_AUTH_UPDATE)
        Int::class -> intPreferencesKey(FCM_AUTH_UPDATE)
        Long::class -> longPreferencesKey(FCM_AUTH_UPDATE)
        Double::class -> doublePreferencesKey(FCM_AUTH_UPDATE)
        Boolean::class -> booleanPreferencesKey(FCM_AUTH_UPDATE)
        String::class -> stringPreferencesKey(FCM_AUTH_UPDATE)
        else -> stringSetPreferencesKey(FCM_AUTH_UPDATE)
    }
    AppContext.context.prefs.edit { it.remove(key) }
}

suspend fun PrefsStore.shrinkUserTextSize(): Float = getAppUser(this)?.let {
    // The inverse of enlargeUserTextSize, so 1.1 becomes 1.0. Because of float rounding, repeated
    // enlarge and shrink need not land exactly on the starting value.
    val zoom = it.settings.fontZoom / 1.1F
    setAppUser(it.copy(settings = it.settings.copy(fontZoom = zoom)))
    zoom
} ?: 1.0F

/**
 * The caller must supply the fallback; there is no built-in default.
 */
suspend fun PrefsStore.getDhikrVibrationDuration(defaultValue: Long) = getLong(DHIKR_VIBRATION_DURATION).first() ?: defaultValue

suspend fun PrefsStore.isNewsOpenedFromMainMenu() = getBoolean(VER_2_8_NEWS_OPENED_MAIN_MENU).first() ?: false

suspend fun PrefsStore.setAdIdlePercentage(value: Float) = setFloat(ADS_IDLE_PERCENTAGE, value)

// Top-level preference accessors that read and write app settings through the prefs store.
private val LAST_REMIND_NOTIFIED = "LAST_REMIND_NOTIFIED"

/**
 * Paired with getLastRemindNotified, which reads the same name as a literal and defaults to 0.
 */
public suspend fun setLastRemindNotified(store: PrefsStore, value: Long) {
  store.setLong(LAST_REMIND_NOTIFIED, value)
}

private val ADS_NATIVE_SMALL = "ADS_NATIVE_SMALL"

public suspend fun setAdsNativeSmall(store: PrefsStore, value: String) {
  store.setString(ADS_NATIVE_SMALL, value)
}

/**
 * Takes the current value of observeAppUser, which is null with no stored user. Malformed JSON
 * makes parseAppUser throw.
 */
public suspend fun getAppUser(store: PrefsStore): AppUser? = observeAppUser(store).first()

private val NATIVE_POST_VIEW_BL = "ADS_NATIVE_POST_VIEW_YA"

/**
 * Reads the _YA post-view key that setAdsNativePostViewYa writes; buildLoadSettings uses it on the
 * non-Admob branch.
 */
public suspend fun getAdsNativePostViewId(store: PrefsStore): String =
    store.getString(NATIVE_POST_VIEW_BL).first() ?: "R-M-XXXXXXX-4"

public suspend fun setNewsOpenedMainMenu(store: PrefsStore, value: Boolean) {
  store.setBoolean(VER_2_8_NEWS_OPENED_MAIN_MENU, value)
}

private val ADS_NATIVE_SMALL_APPL = "ADS_NATIVE_SMALL_APPL"

public suspend fun setAdsNativeSmallAppl(store: PrefsStore, value: String) {
  store.setString(ADS_NATIVE_SMALL_APPL, value)
}

/**
 * Each emitted APP_USER string is decoded into a full AppUser, whereas appUserFlow keeps only the
 * language.
 */
public fun observeAppUser(store: PrefsStore): Flow<AppUser?> =
    store
        .getString("APP_USER")
        .map { user ->
          if (user != null) {
            parseAppUser(store, user)
          } else {
            null
          }
        }

/**
 * Decodes a stored APP_USER string with the store's json; malformed JSON throws.
 */
public fun parseAppUser(store: PrefsStore, user: String): AppUser =
    store.json.decodeFromString<AppUser>(user)

private val NATIVE_PRAYER_BOOK_BL = "ADS_NATIVE_PRAYER_BOOK_YA"

/**
 * Reads the key that saveNativeMivaVanAd writes.
 */
public suspend fun getAdsNativeMivaVanId(store: PrefsStore): String =
    store.getString(NATIVE_PRAYER_BOOK_BL).first() ?: "R-M-XXXXXXX-5"

private val VER_2_8_NEWS_OPENED_MENU_COMMUNITY: String =
    "VER_2_8_NEWS_OPENED_MENU_COMMUNITY"

public suspend fun setNewsOpenedMenuCommunity(store: PrefsStore, value: Boolean) {
  store.setBoolean(VER_2_8_NEWS_OPENED_MENU_COMMUNITY, value)
}

private val ADS_NATIVE_SMALL_YA = "ADS_NATIVE_SMALL_YA"

public suspend fun setAdsNativeSmallYa(store: PrefsStore, value: String) {
  store.setString(ADS_NATIVE_SMALL_YA, value)
}

private val APP_WIDGET_COLOR = "APP_WIDGET_COLOR"

/**
 * Returns null when no colour is stored, or after setAppWidgetColor(null) has removed it.
 */
public suspend fun getAppWidgetColor(store: PrefsStore): Long? =
    store.getLong(APP_WIDGET_COLOR).first()

private val NATIVE_QAZA_BL = "ADS_NATIVE_QAZA_YA"

/**
 * Reads the key that setAdsNativeQazaYa writes.
 */
public suspend fun getAdsNativeQazaId(store: PrefsStore): String =
    store.getString(NATIVE_QAZA_BL).first() ?: "R-M-XXXXXXX-10"

private val VER_2_8_NEWS_OPENED_MENU_QUESTIONS: String =
    "VER_2_8_NEWS_OPENED_MENU_QUESTIONS"

public suspend fun setNewsOpenedMenuQuestions(store: PrefsStore, value: Boolean) {
  store.setBoolean(VER_2_8_NEWS_OPENED_MENU_QUESTIONS, value)
}

/**
 * Copies the stored user with settings.quranBook set to the given string and writes it back.
 * Without a stored user it does nothing and returns Unit.
 */
public suspend fun setUserLanguageCode(store: PrefsStore, language: String): Unit =
    getAppUser(store)?.let { user ->
      user.copy(
          settings = user.settings.copy(quranBook = language),
      )
    }?.let {
      store.setAppUser(it)
    }
        ?: Unit

private val ADS_BANNER_PERCENTAGE: String = "ADS_BANNER_PERCENTAGE"

/**
 * 90 when unset; buildLoadSettings passes it on as the banner share.
 */
public suspend fun getAdsBannerPercentage(store: PrefsStore): Float =
    store.getFloat(ADS_BANNER_PERCENTAGE).first() ?: 90f

private val QIBLA_COMPASS_BL = "ADS_NATIVE_QIBLA_COMPASS_YA"

/**
 * Same key as getAdsNativeQiblaCompassYa, but with another fallback.
 */
public suspend fun getAdsNativeQiblaCompassId(store: PrefsStore): String =
    store.getString(QIBLA_COMPASS_BL).first() ?: "R-M-XXXXXXX-7"

private val PRAYER_BOOK_ZOOM: String = "PRAYER_BOOK_ZOOM"

public suspend fun setMivaVanZoom(store: PrefsStore, value: Float) {
  store.setFloat(PRAYER_BOOK_ZOOM, value)
}

/**
 * Sets settings.quranReciter on a copy of the stored user and saves it; with no stored user
 * nothing is written.
 */
public suspend fun setUserCountryCode(store: PrefsStore, country: String): Unit =
    getAppUser(store)?.let { user ->
      user.copy(
          settings = user.settings.copy(quranReciter = country),
      )
    }?.let {
      store.setAppUser(it)
    }
        ?: Unit

private val DHIKR_COLOR = "DHIKR_COLOR"

/**
 * defaultColor is returned only when DHIKR_COLOR is absent; setDhikrColor writes this key.
 */
public suspend fun getDhikrColor(store: PrefsStore, defaultColor: Long = 0xFF45941BL): Long =
    store.getLong(DHIKR_COLOR).first() ?: defaultColor

private val NATIVE_QUESTION_BL = "ADS_NATIVE_QUESTION_YA"

/**
 * Reads the key that setAdsNativeQuestionYa writes.
 */
public suspend fun getAdsNativeQuestionId(store: PrefsStore): String =
    store.getString(NATIVE_QUESTION_BL).first() ?: "R-M-XXXXXXX-12"

private val PRAYER_CLOCK_WIDGET_ACTIVE = "PRAYER_CLOCK_WIDGET_ACTIVE"

public suspend fun setPrayerClockWidgetActive(store: PrefsStore, value: Boolean) {
  store.setBoolean(PRAYER_CLOCK_WIDGET_ACTIVE, value)
}

private val ADS_REQUEST_LAYOUT = "ADS_REQUEST_LAYOUT"

public suspend fun setAdsRequestLayout(store: PrefsStore, value: Boolean) {
  store.setBoolean(ADS_REQUEST_LAYOUT, value)
}

private val NATIVE_SMALL_YA = "ADS_NATIVE_SMALL_YA"

/**
 * NATIVE_SMALL_YA holds the same name as ADS_NATIVE_SMALL_YA, so this reads what
 * setAdsNativeSmallYa writes.
 */
public suspend fun getAdsNativeSmallId(store: PrefsStore): String =
    store.getString(NATIVE_SMALL_YA).first() ?: "R-M-XXXXXXX-2"

private val PRAYER_LIST_WIDGET_ACTIVE = "PRAYER_LIST_WIDGET_ACTIVE"

public suspend fun setPrayerListWidgetActive(store: PrefsStore, value: Boolean) {
  store.setBoolean(PRAYER_LIST_WIDGET_ACTIVE, value)
}

public suspend fun setAdsShowMediaYa(store: PrefsStore, value: Boolean) {
  store.setBoolean(ADS_SHOW_MEDIA_YA, value)
}

private val DHIKR_SIZE = "DHIKR_SIZE"

/**
 * As with getDhikrVibrationDuration, the caller supplies the default.
 */
public suspend fun getDhikrSize(store: PrefsStore, defaultSize: Float): Float =
    store.getFloat(DHIKR_SIZE).first() ?: defaultSize

private val CACHE_FOLDER_MOVED = "CACHE_FOLDER_MOVED"

/**
 * False until setCacheFolderMoved(true) has been called.
 */
public suspend fun isCacheFolderMoved(store: PrefsStore): Boolean =
    store.getBoolean(CACHE_FOLDER_MOVED).first() ?: false
